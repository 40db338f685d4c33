package unnamed;

/** A preferences key (androidx.datastore Preferences.Key): a = its name; equal by name. */
public final class vu0 {
    public final String a;

    public vu0(String name) {
        this.a = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof vu0 && a.equals(((vu0) o).a);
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
