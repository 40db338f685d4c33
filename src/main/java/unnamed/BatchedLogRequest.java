/*
 * Value object wrapping a list of log requests, with equality and hashing taken from that list.
 */
package unnamed;

import java.util.ArrayList;

public final class BatchedLogRequest extends LogRequestBase {
    public final ArrayList logRequests;

    public BatchedLogRequest(ArrayList logRequests) {
        this.logRequests = logRequests;
    }

    @Override
    public final int hashCode() {
        // XORs the list hash with 1000003, so two batches with equal lists hash alike, which
        // equals() requires.
        return (1000003 ^ this.logRequests.hashCode());
    }

    @Override
    public final String toString() {
        return "BatchedLogRequest{logRequests=" + this.logRequests + "}";
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof BatchedLogRequest) {
            // Equal only to another BatchedLogRequest whose list is equal element by element.
            return this.logRequests.equals(((BatchedLogRequest) obj).logRequests);
        }
        return false;
    }
}
