package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

/** One segment of a semaphore's waiter queue (kotlinx SemaphoreSegment): its id, the previous segment, pointer count and slots. */
public final class SegmentNode {
    public final long id;
    public SegmentNode prev;
    public SegmentNode next;
    public int pointers;
    public final AtomicReferenceArray<Object> acquirers = new AtomicReferenceArray<>(SemaphoreSegments.SEGMENT_SIZE);

    public SegmentNode(long id, SegmentNode prev, int pointers) {
        this.id = id;
        this.prev = prev;
        this.pointers = pointers;
        if (prev != null) {
            prev.next = this;
        }
    }
}
