package unnamed;

/** A media period id (obfuscated library type): a is the period uid. */
public final class hl0 {
    public final Object a;

    public hl0(Object periodUid) {
        this.a = periodUid;
    }

    /** The same id for another period uid. */
    public final hl0 a(Object periodUid) {
        return a.equals(periodUid) ? this : new hl0(periodUid);
    }
}
