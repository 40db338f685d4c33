package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleUseSequence implements ItemSequence {
    public final AtomicReference source;

    public SingleUseSequence(ItemSequence sequence) {
        this.source = new AtomicReference(sequence);
    }

    @Override
    public final Iterator iterator() {
        // getAndSet(null) hands the sequence to only one caller. Later calls throw
        // IllegalStateException.
        ItemSequence values = ((ItemSequence) this.source.getAndSet(null));
        if (values != null) {
            return values.iterator();
        }
        io.sentry.d.h("This sequence can be consumed only once.");
        return null;
    }
}
