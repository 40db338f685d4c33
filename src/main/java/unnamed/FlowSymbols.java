package unnamed;

/** The marker objects of the state flows: a stored null, and the states of a collector's slot. */
public final class FlowSymbols {

    /** Stored in place of null where null means "no value" (a state flow's NULL symbol). */
    public static final Object nullMarker = new Object() {
        @Override
        public String toString() {
            return "NULL";
        }
    };

    /** A state flow slot with no waiting collector. */
    public static final Object slotNone = new Object() {
        @Override
        public String toString() {
            return "NONE";
        }
    };

    /** A state flow slot with an update not yet taken by its collector. */
    public static final Object slotPending = new Object() {
        @Override
        public String toString() {
            return "PENDING";
        }
    };

    private FlowSymbols() {
    }
}
