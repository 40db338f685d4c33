package unnamed;

import android.os.SystemClock;

import java.util.Objects;

/**
 * Watches the player's position: a change restarts a delayed message, and a position that has
 * stayed put for at least {@link #minIntervalMs} is reported.
 */
public final class PlaybackPositionPoller {

  public final PollerDependencies dependencies;
  public final int minIntervalMs;

  public boolean isTracking;
  public long lastPositionMs;
  public long lastUpdateTimeMs;
  public Object lastMediaId;
  public int lastWindowIndex;
  public int lastPeriodIndex;

  /**
   * Creates an instance with the given dependencies.
   *
   * @param dependencies The {@link PollerDependencies}.
   * @param minIntervalMs The minimal interval between two position events while there was no
   *     discontinuity.
   */
  public PlaybackPositionPoller(PollerDependencies dependencies, int minIntervalMs) {
    this.dependencies = dependencies;
    this.minIntervalMs = minIntervalMs;
  }

  /** Should be called when a playback position update happened and a new position may need logging. */
  public final void checkPosition() {
    PollerDependencies dependencies = this.dependencies;
    PlayerMessageQueue messageQueue = (PlayerMessageQueue) dependencies.messageQueue;
    PolledPlayer player = (PolledPlayer) dependencies.player;
    // When p() is false, any pending message 2 is removed and tracking stops; the next true call
    // starts over.
    if (!player.p()) {
      if (isTracking) {
        messageQueue.d(2);
      }
      isTracking = false;
      return;
    }

    Timeline currentTimeline = player.j();
    Object periodUid =
        currentTimeline.isEmpty()
            ? null
            : currentTimeline.getUidOfPeriod(player.g());
    int windowIndex = player.d();
    int periodIndex = player.e();
    long positionMs = player.h();
    if (periodUid != null && windowIndex == -1) {
      positionMs -=
          Defaults.toMillis(
              currentTimeline.getPeriodByUid(periodUid, (PeriodState) dependencies.period).positionUs);
    }

    ((ClockSource) dependencies.clock).getClass();
    long nowMs = SystemClock.elapsedRealtime();
    // Any change of period, indices or position restarts the timer: message 2 is removed and sent
    // again after minIntervalMs.
    if (!isTracking
        || !Objects.equals(periodUid, lastMediaId)
        || windowIndex != lastWindowIndex
        || periodIndex != lastPeriodIndex
        || positionMs != lastPositionMs) {
      isTracking = true;
      lastUpdateTimeMs = nowMs;
      lastMediaId = periodUid;
      lastWindowIndex = windowIndex;
      lastPeriodIndex = periodIndex;
      lastPositionMs = positionMs;
      messageQueue.d(2);
      messageQueue.f(2, minIntervalMs);
    } else if (nowMs - lastUpdateTimeMs >= minIntervalMs) {
      PlaybackErrorTarget listener = (PlaybackErrorTarget) dependencies.listener;
      PositionMarker marker = new PositionMarker(2, minIntervalMs);
      listener.i.C(new DelayedMessage(2, marker, 1003));
    }
  }
}
