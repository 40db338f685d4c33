package unnamed;

/** Holds the player's wake lock (a PowerManager.WakeLock, or null). */
public final class WakeLockHolder {
    public Object wakeLock;
}
