/*
 * Wraps a Kotlin Sequence so that it can be iterated only once, even when threads race, by taking
 * it out of an AtomicReference on the first iterator call.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.sequences.Sequence;

public final class SingleUseSequence implements Sequence {
    public final AtomicReference source;

    public SingleUseSequence(Sequence sequence) {
        // Holds the wrapped sequence until iterator() takes it; after that it holds null.
        this.source = new AtomicReference(sequence);
    }

    @Override
    public final Iterator iterator() {
        // getAndSet(null) hands the sequence to only one caller. Later calls throw
        // IllegalStateException.
        Sequence values = ((Sequence) this.source.getAndSet(null));
        if (values != null) {
            return values.iterator();
        }
        io.sentry.ThrowHelpers.checkFailed("This sequence can be consumed only once.");
        return null;
    }
}
