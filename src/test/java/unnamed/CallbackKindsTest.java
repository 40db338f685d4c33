/*
 * Invokes Callback in three set-ups and checks what each call returns or changes. Built with 0 and
 * a collection view, it renders that same view as "(this Collection)" and any other argument by
 * its string form. Built with 1 and an ExpiryPolicy, it prunes old dates from a preferences store
 * and rewrites the count key. Wrapped around a Completer, it completes that future with null
 * whatever it is passed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

/** Callback's three kinds: an element's text in a collection's string form, the heartbeat prune, a completer. */
public class CallbackKindsTest {
    @Test
    public void formatsElementsPrunesStaleHeartbeatsAndCompletes() throws Exception {
        // The view is empty and its get throws, so the "(this Collection)" result cannot come from
        // reading any element.
        CollectionView self = new CollectionView(0) {
            @Override
            public int getSize() {
                return 0;
            }

            @Override
            public Object get(int index) {
                throw new IndexOutOfBoundsException();
            }
        };
        assertEquals("(this Collection)", new Callback(0, self).invoke(self));
        assertEquals("7", new Callback(0, self).invoke(7));

        ExpiryPolicy storage = new ExpiryPolicy();
        String today = storage.format(System.currentTimeMillis());
        MutablePreferences store = new MutablePreferences();
        PreferencesKey fresh = new PreferencesKey("agent-a");
        PreferencesKey stale = new PreferencesKey("agent-b");
        // fresh holds today plus an old date, stale holds only an old date, and the count says 5;
        // after the prune only today is left, so the count becomes 1 and stale's key disappears.
        store.setStringSet(fresh, new HashSet<>(java.util.Arrays.asList(today, "2001-01-01")));
        store.setStringSet(stale, Collections.singleton("2001-01-02"));
        store.set(ExpiryPolicy.COUNT_KEY, 5L);
        assertNull(new Callback(1, storage).invoke(store));
        assertEquals(Collections.singleton(today), store.get(fresh));
        assertFalse(store.asMap().containsKey(stale));
        assertEquals(1L, store.get(ExpiryPolicy.COUNT_KEY));

        // When every stored date is old, both the emptied key and the count key are removed, so
        // the store ends up empty.
        MutablePreferences empty = new MutablePreferences();
        empty.setStringSet(stale, Collections.singleton("2001-01-02"));
        empty.set(ExpiryPolicy.COUNT_KEY, 2L);
        new Callback(1, storage).invoke(empty);
        assertTrue(empty.asMap().isEmpty());

        SettableFuture future = new SettableFuture();
        // The exception argument does not fail the future: it still completes normally, with a
        // null value.
        new Callback(new Completer(future), null).invoke(new IllegalStateException("ignored"));
        assertTrue(future.isDone());
        assertNull(future.get());
    }
}
