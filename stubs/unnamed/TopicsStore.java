// Stand-in for Firebase Messaging's TopicsStore (AAR-only): the process-wide store (held weakly) of pending topic
// operations, kept in a preferences-backed queue.
package unnamed;

import java.lang.ref.WeakReference;

public final class TopicsStore {
    public static WeakReference<TopicsStore> instanceRef;
    public PreferencesQueue queue;
}
