package unnamed;

/** Receives a stage's output frames (media3 GlShaderProgram.OutputListener); by default it ignores them. */
public interface FrameOutput {
    /** The stage dropped its pending frames. */
    default void reset() {
    }

    default void render(Frame frame, long presentationTimeUs) {
    }
}
