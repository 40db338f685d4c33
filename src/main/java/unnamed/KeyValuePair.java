package unnamed;

import java.io.Serializable;
import java.util.Objects;

/**
 * An immutable pair of two values (like Kotlin's Pair). Callers read the parts as
 * first/second or as key/value; both name the same two values. Equality and hash are by value,
 * so pairs work as map keys and set members.
 */
public final class KeyValuePair implements Serializable {
    public final Object first;
    public final Object second;
    public final Object key;
    public final Object value;

    public KeyValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
        this.key = first;
        this.value = second;
    }

    /** The first value (Kotlin destructuring). */
    public Object component1() {
        return first;
    }

    /** The second value (Kotlin destructuring). */
    public Object component2() {
        return second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KeyValuePair)) {
            return false;
        }
        KeyValuePair that = (KeyValuePair) other;
        return Objects.equals(first, that.first) && Objects.equals(second, that.second);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(first) * 31 + Objects.hashCode(second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
