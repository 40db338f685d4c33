package unnamed;

/** A failure of a GPU call while a stage draws a frame (media3 GlUtil.GlException). */
public final class SinkException extends Exception {
    public SinkException(String message) {
        super(message);
    }
}
