package unnamed;

/** A value DefaultValueProvider hands out for kinds other than 0 and 3: a small mode number (no caller reads it). */
public final class ModeValue {
    public final int mode;

    public ModeValue(int mode) {
        this.mode = mode;
    }
}
