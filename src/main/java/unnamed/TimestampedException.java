package unnamed;

/**
 * An exception wrapper that adds the media timestamp at which the error occurred.
 */
public final class TimestampedException extends Exception {

    /**
     * Wraps the given exception with the given timestamp in microseconds.
     *
     * @param cause The cause of the exception.
     * @param timestampUs The timestamp in microseconds, or Defaults.TIME_UNSET if unknown.
     */
    public TimestampedException(Throwable cause, long timestampUs) {
        // The message holds only the timestamp suffix; the cause's message is not copied into it.
        super((timestampUs == Defaults.TIME_UNSET ? " @"
                + "UNSET" :
                " @" + timestampUs), cause);
    }

    /**
     * Wraps the given exception, unless it is already a {@link TimestampedException}.
     *
     * @param cause The exception to wrap.
     * @param timestampUs The timestamp in microseconds, or Defaults.TIME_UNSET if unknown.
     */
    public static TimestampedException from(Exception cause, long timestampUs) {
        // An existing TimestampedException keeps its own timestamp and is never wrapped twice.
        return cause instanceof TimestampedException
                ? (TimestampedException) cause : new TimestampedException(cause, timestampUs);
    }

    /**
     * Creates an exception with the given message and an unknown timestamp.
     *
     * @param message The detail message associated with the exception.
     */
    public TimestampedException(String message) {
        // A null message throws NullPointerException from concat.
        super(message.concat(" @UNSET"));
    }

    /**
     * Wraps the given exception with an unknown timestamp.
     *
     * @param cause The cause of the exception.
     */
    public TimestampedException(Throwable cause) {
        this(cause, Defaults.TIME_UNSET);
    }

}
