package unnamed;

/** Identifies the media period an analytics event belongs to. */
public final class Handle {
    public final Object periodUid;

    public Handle(Object periodUid) {
        this.periodUid = periodUid;
    }
}
