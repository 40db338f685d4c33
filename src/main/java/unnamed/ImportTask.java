package unnamed;

/** An export that ended: its data (the edit session) and the metadata entry (key, value) to stamp on the output. */
public final class ImportTask {
    public final Data data;
    public final KeyValuePair metadata;

    public ImportTask(Data data, KeyValuePair metadata) {
        this.data = data;
        this.metadata = metadata;
    }

    public static final class Data {
        public Object session;
    }
}
