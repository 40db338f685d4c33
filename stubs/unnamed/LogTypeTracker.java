// Stand-in for Firebase's DefaultHeartBeatController (AAR-only): the heartbeat source backed by its storage.
package unnamed;

public final class LogTypeTracker implements LogTypeSource {
    /** Gives the StorageUnitContainer. */
    public final LazyValue storage;

    public LogTypeTracker(LazyValue storage) {
        this.storage = storage;
    }
}
