package unnamed;

/** An analytics event by its media-library number (13 seek started, 26 first frame rendered). */
public final class CollectorEvent {
    public final int kind;

    public CollectorEvent(int kind) {
        this.kind = kind;
    }
}
