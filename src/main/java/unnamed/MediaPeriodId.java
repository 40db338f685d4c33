package unnamed;

/** A media period id: a is the period uid. */
public final class MediaPeriodId {
    public final Object a;

    public MediaPeriodId(Object periodUid) {
        this.a = periodUid;
    }

    /** The same id for another period uid. */
    public final MediaPeriodId a(Object periodUid) {
        return a.equals(periodUid) ? this : new MediaPeriodId(periodUid);
    }
}
