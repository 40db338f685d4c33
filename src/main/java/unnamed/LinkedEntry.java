/*
 * Holds a coroutine context as a chain, with element as the newest entry and left holding the
 * older ones. get looks at element before left. fold visits left first, so elements come out
 * oldest to newest. minusKey rebuilds only the links above the removed element.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/** Kotlin's CombinedContext: one element in front of the rest of a coroutine context. */
public final class LinkedEntry implements CoroutineContext {
    public final CoroutineContext.Element element;
    public final CoroutineContext left;

    public LinkedEntry(CoroutineContext.Element element, CoroutineContext left) {
        this.element = element;
        this.left = left;
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        E found = element.get(key);
        return found != null ? found : left.get(key);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.DefaultImpls.plus(this, context);
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        if (element.get(key) != null) {
            return left;
        }
        CoroutineContext rest = left.minusKey(key);
        // Reuses this when left lacks the key. Collapses to the bare element when left becomes
        // empty. Otherwise it links element onto the shortened rest.
        return rest == left ? this : rest == kotlin.coroutines.EmptyCoroutineContext.INSTANCE ? element : new LinkedEntry(element, rest);
    }

    @Override
    public String toString() {
        return "[" + fold("", (acc, e) -> acc.isEmpty() ? e.toString() : acc + ", " + e) + "]";
    }
}
