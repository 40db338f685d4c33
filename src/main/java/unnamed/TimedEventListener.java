/*
 * Hooks for timed events: a permission check against a data source and time limit, plus notices of
 * scheduling and cancellation.
 */
package unnamed;

public interface TimedEventListener {
    boolean onEventAllowed(DataSource dataSource, long timeUntil) throws BufferProcessingException, InitializationException, ConfigurationException, DataSourceException, StreamWriteException, InputFormatException;

    void onEventScheduled(int eventId, long scheduledTime);

    void onEventCancelled(long eventId);
}
