package unnamed;

/** What FrameSource.process reports progress into (media3 ProgressHolder; no caller uses its members). */
public final class SourceInput {
}
