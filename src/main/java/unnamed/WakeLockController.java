package unnamed;

/** Releases the player's wake lock off the playback thread (DispatchRunnable2 task 20). */
public final class WakeLockController {
    public final WakeLockHolder holder;

    public WakeLockController(WakeLockHolder holder) {
        this.holder = holder;
    }
}
