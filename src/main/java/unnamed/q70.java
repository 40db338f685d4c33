package unnamed;

/** A value DefaultValueProvider kinds 1..3 hand out: a small mode number (no caller reads it). */
public final class q70 {
    public final int mode;

    public q70(int mode) {
        this.mode = mode;
    }
}
