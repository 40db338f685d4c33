package unnamed;

/** The event time of a playback callback; only passed along, never read. */
public final class PlaybackEvent {
}
