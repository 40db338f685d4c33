package unnamed;

/** Runs a coroutine block on the caller's thread. */
public final class SameThreadContext {
    private SameThreadContext() {
    }

    /**
     * Runs a data-store transform step (kotlinx withContext's role for DataStoreUpdateCoroutine): the
     * block runs on the caller's thread with the caller's continuation; the context is not switched.
     */
    public static Object runWithContext(kotlin.coroutines.CoroutineContext context, kotlin.jvm.functions.Function1 block, Object continuation) {
        return block.invoke(continuation);
    }
}
