// Stand-in for Firebase Messaging's SharedPreferencesQueue (AAR-only): a queue of strings kept in one preference
// ("topic_operation_queue", items joined by ","), loaded when created.
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class PreferencesQueue {
    public static final String KEY = "topic_operation_queue";
    public final SharedPreferences preferences;
    public final Executor executor;
    /**
     * Nothing here writes changes to items back to the preference; SharedPreferencesQueue saves
     * its queue through the executor after each change.
     */
    public final ArrayDeque<String> items = new ArrayDeque<>();

    private PreferencesQueue(SharedPreferences preferences, Executor executor) {
        this.preferences = preferences;
        this.executor = executor;
    }

    public static PreferencesQueue create(SharedPreferences preferences, Executor executor) {
        PreferencesQueue queue = new PreferencesQueue(preferences, executor);
        synchronized (queue.items) {
            String stored = preferences.getString(KEY, "");
            if (!TextUtils.isEmpty(stored)) {
                for (String item : stored.split(",", -1)) {
                    if (!TextUtils.isEmpty(item)) {
                        queue.items.add(item);
                    }
                }
            }
        }
        return queue;
    }
}
