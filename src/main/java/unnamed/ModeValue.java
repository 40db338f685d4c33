package unnamed;

/** A value DefaultValueProvider kinds 1..3 hand out: a small mode number (no caller reads it). */
public final class ModeValue {
    public final int mode;

    public ModeValue(int mode) {
        this.mode = mode;
    }
}
