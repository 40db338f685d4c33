package unnamed;

import kotlinx.coroutines.flow.FlowCollector;

/** A cold flow: emitValue collects it into the collector (COROUTINE_SUSPENDED while it suspends). */
public interface ValueEmitter {
    Object emitValue(FlowCollector collector, ContinuationImpl continuation);
}
