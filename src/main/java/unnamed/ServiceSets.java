package unnamed;

import java.util.LinkedHashSet;

/** androidx.datastore's MIGRATE_ALL_KEYS: the empty set (compared by identity) that means "every key". */
public final class ServiceSets {
    public static final LinkedHashSet defaultSet = new LinkedHashSet();

    private ServiceSets() {}
}
