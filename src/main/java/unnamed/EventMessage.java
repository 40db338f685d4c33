package unnamed;

/** One event message of a media stream. */
public final class EventMessage {
}
