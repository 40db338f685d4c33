// Stand-in for Firebase's HeartBeatInfoStorage (AAR-only): remembers, per key, the day a heartbeat was last sent.
package unnamed;

import android.content.SharedPreferences;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import kotlin.jvm.functions.Function1;

public final class StorageUnitContainer {
    public static final String GLOBAL_KEY = "fire-global";
    private final SharedPreferences preferences;
    /** Applies an update (a Function1 given this storage) to the stored state. */
    public final Store store = new Store();

    public StorageUnitContainer(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** True when nothing was sent under the key on the day of millis (UTC). */
    public boolean shouldSend(String key, long millis) {
        return !formatDate(millis).equals(preferences.getString(key, null));
    }

    public String formatDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** Records date as the day the global heartbeat was sent. */
    public void markGlobalSent(String date) {
        preferences.edit().putString(GLOBAL_KEY, date).apply();
    }

    public final class Store {
        public void update(Object transform) {
            ((Function1) transform).invoke(StorageUnitContainer.this);
        }
    }
}
