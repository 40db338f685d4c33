/*
 * Function reference object that creates semaphore segment nodes; the shared INSTANCE describes
 * createSegment in SemaphoreSegments.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SegmentCreator extends FunctionReferenceImpl implements Function2 {

    public static final SegmentCreator INSTANCE = new SegmentCreator(2, SemaphoreSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public SegmentCreator(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object index, Object previous) {
        long id = ((Number) index).longValue();
        SegmentNode previousSegment = (SegmentNode) previous;
        int marker = SemaphoreSegments.initMarker;
        return new SegmentNode(id, previousSegment, 0);
    }
}
