/*
 * Parser exception built from a message alone, with fixed remaining superclass arguments.
 */
package unnamed;

public final class ErrorMessageException extends ParserException {
    public ErrorMessageException(String message) {
        super(message, null, false, 1);
    }
}
