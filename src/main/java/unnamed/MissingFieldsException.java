/*
 * Runtime exception with a fixed message about a message missing required fields, and no cause.
 */
package unnamed;

public class MissingFieldsException extends RuntimeException {

	public MissingFieldsException() {
		super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
	}
}
