package unnamed;

import java.util.LinkedHashSet;

/** The keys a SharedPreferences migration takes by default: all of them (ServiceSets.defaultSet). */
public final class AllowedSets {
    public static final LinkedHashSet allowedSet = ServiceSets.defaultSet;

    private AllowedSets() {}
}
