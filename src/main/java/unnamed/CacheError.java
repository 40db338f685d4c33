/*
 * A value holder for an error's code and message. equals, hashCode and toString are all derived
 * from those two strings, so equal errors hash alike.
 */
package unnamed;

/** The error image_picker's lost-data cache held (CacheRetrievalError): code and message, compared by value. */
public final class CacheError {
    public final String code;
    public final String message;

    public CacheError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CacheError && Equality.areEqual(code, ((CacheError) other).code) && Equality.areEqual(message, ((CacheError) other).message);
    }

    @Override
    public int hashCode() {
        // Multiplying the code's hash by 31 before adding the message's hash makes swapped code
        // and message usually hash differently.
        return Equality.hashCodeOf(code) * 31 + Equality.hashCodeOf(message);
    }

    @Override
    public String toString() {
        return "CacheError(code=" + code + ", message=" + message + ")";
    }
}
