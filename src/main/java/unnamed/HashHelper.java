package unnamed;

/** One step of a field-by-field hash: (hash + value.hashCode()) * multiplier. */
public final class HashHelper {
    private HashHelper() {
    }

    /** (hash + value.hashCode()) * multiplier; value must not be null. */
    public static int combine(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
