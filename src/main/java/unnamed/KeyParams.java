package unnamed;

import java.util.NoSuchElementException;

/**
 * A grab-bag name. Its static members are throw helpers; its instances (CipherSpec codes, a listener, a
 * continuation) belong to the firebase area, see requests.
 */
public class KeyParams {
    /** Throws IllegalStateException: a state the caller cannot be in. */
    public static void fail() {
        throw new IllegalStateException();
    }

    /** Throws IllegalArgumentException(value + message), e.g. "ON_ANY has no target state". */
    public static void fail(Object value, String message) {
        throw new IllegalArgumentException(value + message);
    }

    /** Throws IllegalStateException: a value where none was expected. */
    public static void reject() {
        throw new IllegalStateException();
    }

    /** Throws NoSuchElementException: an iterator read past its end. */
    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }
}
