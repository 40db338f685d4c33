package unnamed;

/** Told of a frame source's events (media3 asset loader listener; no caller in the project). */
public interface SessionEventHandler {
}
