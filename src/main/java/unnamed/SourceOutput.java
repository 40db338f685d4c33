package unnamed;

/** A FrameSource's output (media3 asset loader output; no caller in the project uses its members). */
public final class SourceOutput {
}
