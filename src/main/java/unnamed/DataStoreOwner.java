package unnamed;

/** Names a preferences data store (androidx preferencesDataStore delegate): its name. */
public final class DataStoreOwner {
    public final String name;

    public DataStoreOwner(String name) {
        this.name = name;
    }
}
