package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/** A collector that hands each value on to another collector; kind 1 passes values unchanged. */
public final class FlowWrapper implements FlowCollector<Object> {
    public final int kind;
    public final FlowCollector collector;

    public FlowWrapper(int kind, FlowCollector collector) {
        this.kind = kind;
        this.collector = collector;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        switch (kind) {
            case 1:
                return collector.emit(value, continuation);
            default:
                throw new IllegalStateException("FlowWrapper kind " + kind);
        }
    }
}
