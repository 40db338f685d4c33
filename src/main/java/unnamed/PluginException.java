package unnamed;

/**
 * A failure of a gallery or video-preparation call that reaches Dart with its own error code (any other
 * failure reaches Dart as "encoding"). Unchecked, as the callers throw it from Kotlin-style code.
 */
public final class PluginException extends RuntimeException {
    public final String code;

    public PluginException(String code) {
        super(code);
        this.code = code;
    }
}
