package unnamed;

/** A preferences key (androidx.datastore Preferences.Key): a = its name; equal by name. */
public final class PreferencesKey {
    public final String a;

    public PreferencesKey(String name) {
        this.a = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PreferencesKey && a.equals(((PreferencesKey) o).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    @Override
    public String toString() {
        return a;
    }
}
