package unnamed;

/** Querying the device's decoders failed (media3 DecoderQueryException). */
public class CodecQueryException extends Exception {
    public CodecQueryException(Throwable cause) {
        super("Failed to query underlying media codecs", cause);
    }
}
