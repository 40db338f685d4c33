package unnamed;

/** kotlin-stdlib's until, as an IntSpan. */
public final class RangeHelpers {
    private RangeHelpers() {
    }

    /** The integers from from up to to, to excluded; empty when to <= from. */
    public static IntSpan until(int from, int to) {
        if (to <= Integer.MIN_VALUE) {
            return new IntSpan(1, 0);
        }
        return new IntSpan(from, to - 1);
    }
}
