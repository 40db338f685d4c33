package unnamed;

/** Carries the format a sample stream read returns with result -5 (media3 FormatHolder). */
public final class FormatHolder {
    public Object format;
}
