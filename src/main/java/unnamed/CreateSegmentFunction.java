package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Exposes SemaphoreSegments.createSegment as a two-argument function taking a numeric segment id and the
 * previous segment.
 */
public final class CreateSegmentFunction extends FunctionReferenceImpl implements Function2 {
    public static final CreateSegmentFunction INSTANCE = new CreateSegmentFunction(2, SemaphoreSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public CreateSegmentFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object segmentId, Object previous) {
        // Reading the static field initializes the owner class.
        int ownerConstant = SemaphoreSegments.initMarker;
        // The casts throw unless segmentId is a Number and previous is a SegmentNode or null.
        return new SegmentNode(((Number) segmentId).longValue(), (SegmentNode) previous, 0);
    }
}
