package unnamed;

/** A queued entry; source holds the value to dispatch. */
public final class Entry {
    public final Source source;

    public Entry(Source source) {
        this.source = source;
    }

    public static final class Source {
        public final Object value;

        public Source(Object value) {
            this.value = value;
        }
    }
}
