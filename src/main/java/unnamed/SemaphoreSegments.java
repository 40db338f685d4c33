package unnamed;

/** Semaphore segment constants and factory (kotlinx.coroutines.sync SemaphoreKt): segments hold SEGMENT_SIZE waiter slots. */
public final class SemaphoreSegments {
    public static final int SEGMENT_SIZE = 16;
    public static int initMarker = SEGMENT_SIZE;

    private SemaphoreSegments() {}

    public static SegmentNode createSegment(long id, SegmentNode prev) {
        return new SegmentNode(id, prev, 0);
    }
}
