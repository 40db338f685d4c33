package unnamed;

import kotlin.coroutines.CoroutineContext;

/** kotlinx's SafeCollector as its context check reads it: the context the flow is collected in. */
public class CheckedFlowCollector {
    public final CoroutineContext collectContext;

    public CheckedFlowCollector(CoroutineContext collectContext) {
        this.collectContext = collectContext;
    }
}
