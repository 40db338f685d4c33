package unnamed;

/** What a recording does with a camera frame: encode it, skip it (too soon), or stop at the length limit. */
public enum FrameAction {
    DRAW, SKIP, LIMIT
}
