package unnamed;

/** Kotlin's IntProgression: first, the last element actually reached with step, and step. */
public class IndexProgression {
    public final int first;
    public final int last;
    public final int step;

    public IndexProgression(int start, int endInclusive, int step) {
        this.first = start;
        this.step = step;
        // The last element reached, as kotlin's getProgressionLastElement (step > 0: end minus the remainder).
        if (step > 0) {
            this.last = start >= endInclusive ? endInclusive : endInclusive - Math.floorMod(Math.floorMod(endInclusive, step) - Math.floorMod(start, step), step);
        } else {
            this.last = start <= endInclusive ? endInclusive : endInclusive + Math.floorMod(Math.floorMod(start, -step) - Math.floorMod(endInclusive, -step), -step);
        }
    }
}
