package unnamed;

/** Told once a value that is fetched in the background is ready. */
public interface ReadyCallback {
    void onReady();
}
