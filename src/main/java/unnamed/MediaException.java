/*
 * A checked exception with three constructors: a message, a message with a cause, or a cause
 * alone.
 */
package unnamed;

/** Base of media parsing failures (MediaParseException). */
public class MediaException extends Exception {
    public MediaException(String message) {
        super(message);
    }

    public MediaException(String message, Throwable cause) {
        super(message, cause);
    }

    public MediaException(Throwable cause) {
        super(cause);
    }
}
