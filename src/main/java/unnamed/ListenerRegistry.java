/*
 * Keeps listeners in a per-class map of concurrent maps, each listener paired with the UI executor
 * captured at construction. Both methods are synchronized on the instance, so the
 * check-then-create and remove-then-drop steps on the outer HashMap never interleave; the inner
 * blocks re-enter the same lock.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ListenerRegistry implements EventSubscriber, Registrable {
    public final HashMap handlers = new HashMap();
    public ArrayDeque pendingEvents = new ArrayDeque();
    public final UiExecutor executor;

    public ListenerRegistry() {
        this.executor = UiExecutor.INSTANCE;
    }

    public final synchronized void subscribe(KeyParams listener) {
        UiExecutor executor = this.executor;
        synchronized (this) {
            ConcurrentHashMap concurrentHashMap = null;
            executor.getClass();
            // The inner map is created on first subscribe; subscribing the same listener again
            // only replaces its executor.
            if (!this.handlers.containsKey(Preconditions.class)) {
                this.handlers.put(Preconditions.class, new ConcurrentHashMap());
            }
            concurrentHashMap = (ConcurrentHashMap)this.handlers.get(Preconditions.class);
            concurrentHashMap.put(listener, executor);
            return;
        }
    }

    public final synchronized void unsubscribe(KeyParams listener) {
        ConcurrentHashMap concurrentHashMap;
        synchronized (this) {
            listener.getClass();
            if (this.handlers.containsKey(Preconditions.class)) {
                concurrentHashMap = (ConcurrentHashMap)this.handlers.get(Preconditions.class);
                concurrentHashMap.remove(listener);
                // Dropping the emptied inner map lets containsKey report whether any listener
                // remains.
                if (concurrentHashMap.isEmpty()) {
                    this.handlers.remove(Preconditions.class);
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
