/*
 * Supplies a timed item with a microsecond timestamp; readiness defaults to false.
 */
package unnamed;

public interface TimedSource {
    long getTimestampUs();

    TimedItem getItem();

    void setItem(TimedItem item);

    default boolean isReady() {
        return false;
    }
}
