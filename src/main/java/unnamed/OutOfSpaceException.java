/*
 * IO exception for a write to a flat byte array that ran out of space, keeping the index exception
 * as its cause.
 */
package unnamed;

import java.io.IOException;

public class OutOfSpaceException extends IOException {
	public OutOfSpaceException(IndexOutOfBoundsException cause) {
		super("CodedOutputStream was writing to a flat byte array and ran out of space.", cause);
	}
}
