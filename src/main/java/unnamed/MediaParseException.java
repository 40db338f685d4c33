package unnamed;

/**
 * Failure while parsing media; it can carry a message, a cause, or both.
 */
public final class MediaParseException extends MediaException {

  /**
   * Creates an instance.
   *
   * @param message See {@link #getMessage()}.
   */
  public MediaParseException(String message) {
    super(message);
  }

  /**
   * Creates an instance.
   *
   * @param message See {@link #getMessage()}.
   * @param cause See {@link #getCause()}.
   */
  public MediaParseException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Creates an instance.
   *
   * @param cause See {@link #getCause()}.
   */
  public MediaParseException(Throwable cause) {
    super(cause);
  }
}
