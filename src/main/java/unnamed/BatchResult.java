package unnamed;

/** A batch of player events delivered to the player's event target (DispatchRunnable2 task 16). */
public final class BatchResult {
}
