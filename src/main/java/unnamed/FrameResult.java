package unnamed;

/** What a FrameSink hands back for the next frame (media3 sample consumer; no caller uses its members). */
public final class FrameResult {
}
