/*
 * A preferences key that is compared and hashed by its name alone, so two keys made from the same
 * string find the same stored value.
 */
package unnamed;

/** A preferences key (androidx.datastore Preferences.Key): equal by name. */
public final class PreferencesKey {
    public final String name;

    public PreferencesKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PreferencesKey && name.equals(((PreferencesKey) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
