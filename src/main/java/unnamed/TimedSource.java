package unnamed;

public interface TimedSource {
    long getTimestampUs();

    Item2 getItem();

    void setItem(Item2 item);

    /**
     * Defaults to not ready; implementations override this to report readiness.
     */
    default boolean isReady() {
        return false;
    }
}
