package unnamed;

/** Kotlin's IntRange built from (start, endInclusive, step). */
public final class IndexRange extends IndexProgression {
    public IndexRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
