package unnamed;

import java.util.Set;

/** Whether a SharedPreferences migration must run (androidx getShouldRunMigration; kind 3): always for "all keys", else while a key is missing. */
public final class Migrations {
    public final Set keysToMigrate;
    public final Object extra;
    public final int kind;

    public Migrations(Set keysToMigrate, Object extra, int kind) {
        this.keysToMigrate = keysToMigrate;
        this.extra = extra;
        this.kind = kind;
    }

    public boolean shouldRun(MutablePreferences current) {
        if (keysToMigrate == ServiceSets.defaultSet) {
            return true;
        }
        for (Object key : keysToMigrate) {
            if (!current.asMap().containsKey(new PreferencesKey((String) key))) {
                return true;
            }
        }
        return false;
    }
}
