/*
 * Copies entries from the named SharedPreferences file into the current preferences through the
 * migration handler, then deletes them from that file. A caller checks shouldMigrate, calls
 * migrate, then cleanUp. The key set decides whether every entry or only the listed keys move.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Moves a SharedPreferences file into a preferences store (androidx SharedPreferencesMigration): shouldMigrate,
 * migrate (the chosen keys, or all), then cleanUp removes them from SharedPreferences (the file when emptied).
 */
public final class DataStoreFactory {
    public final Context context;
    public final String name;
    public final Set keysToMigrate;
    public final Migrations shouldRun;
    public final ErrorHandler migration;

    public DataStoreFactory(Context context, String name, Set keysToMigrate, Migrations shouldRun, ErrorHandler migration) {
        this.context = context;
        this.name = name;
        this.keysToMigrate = keysToMigrate;
        this.shouldRun = shouldRun;
        this.migration = migration;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private boolean allKeys() {
        // Identity test: only the exact ServiceSets.defaultSet object means every key, so an equal
        // set built elsewhere is treated as a key list.
        return keysToMigrate == ServiceSets.defaultSet;
    }

    public boolean shouldMigrate(MutablePreferences current) {
        return shouldRun.shouldRun(current) && !preferences().getAll().isEmpty();
    }

    public MutablePreferences migrate(MutablePreferences current) {
        // Copied so that retainAll trims this map and not the one getAll returned; listed keys
        // absent from the file simply stay missing.
        Map<String, Object> chosen = new HashMap<>(preferences().getAll());
        if (!allKeys()) {
            chosen.keySet().retainAll(keysToMigrate);
        }
        return migration.migrate(chosen, current);
    }

    public void cleanUp() {
        SharedPreferences.Editor editor = preferences().edit();
        if (allKeys()) {
            editor.clear();
        } else {
            for (Object key : keysToMigrate) {
                editor.remove((String) key);
            }
        }
        // commit writes synchronously, so the emptiness check below already sees the removals.
        editor.commit();
        if (preferences().getAll().isEmpty()) {
            context.deleteSharedPreferences(name);
        }
    }
}
