package unnamed;

/** Feeds a stage its input frames (media3 GlShaderProgram.InputListener); by default it ignores the stage's signals. */
public interface FramePool {
    /** The stage dropped everything queued. */
    default void clear() {
    }

    /** The stage can take one more input frame. */
    default void recycle() {
    }

    /** The stage is done with this input frame. */
    default void track(Frame frame) {
    }
}
