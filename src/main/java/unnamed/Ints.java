package unnamed;

/** One step of a field-by-field hash: (hash + value.hashCode()) * multiplier. */
public final class Ints {
    private Ints() {
    }

    /** (hash + value.hashCode()) * multiplier; value must not be null. */
    public static int hashStep(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** (hash + value.hashCode()) * multiplier; value must not be null. */
    public static int mixHash(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
