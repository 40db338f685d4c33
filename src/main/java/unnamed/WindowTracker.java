package unnamed;

/** The window-layout tracker ClientProvider.getClient gives: its client takes the layout listeners. */
public final class WindowTracker {
    public HealthClient client;
}
