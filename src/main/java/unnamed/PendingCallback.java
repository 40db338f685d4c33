package unnamed;

/** Told once a deferred provider becomes available. */
public interface PendingCallback {
    void onAvailable(Provider provider);
}
