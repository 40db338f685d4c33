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
  public Object lastPeriodUid;
  public int lastAdGroupIndex;
  public int lastAdIndexInAdGroup;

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
    PlayerMessageQueue messageQueue = dependencies.messageQueue;
    PolledPlayer player = dependencies.player;
    // When isPlaying() is false, any pending message 2 is removed and tracking stops; the next true call
    // starts over.
    if (!player.isPlaying()) {
      if (isTracking) {
        messageQueue.removeMessages(2);
      }
      isTracking = false;
      return;
    }

    Timeline currentTimeline = player.getCurrentTimeline();
    Object periodUid =
        currentTimeline.isEmpty()
            ? null
            : currentTimeline.getUidOfPeriod(player.getCurrentPeriodIndex());
    int adGroupIndex = player.getCurrentAdGroupIndex();
    int adIndexInAdGroup = player.getCurrentAdIndexInAdGroup();
    long positionMs = player.getCurrentPosition();
    if (periodUid != null && adGroupIndex == -1) {
      positionMs -=
          Defaults.toMillis(
              currentTimeline.getPeriodByUid(periodUid, dependencies.period).positionUs);
    }

    dependencies.clock.getClass();
    long nowMs = SystemClock.elapsedRealtime();
    // Any change of period, indices or position restarts the timer: message 2 is removed and sent
    // again after minIntervalMs.
    if (!isTracking
        || !Objects.equals(periodUid, lastPeriodUid)
        || adGroupIndex != lastAdGroupIndex
        || adIndexInAdGroup != lastAdIndexInAdGroup
        || positionMs != lastPositionMs) {
      isTracking = true;
      lastUpdateTimeMs = nowMs;
      lastPeriodUid = periodUid;
      lastAdGroupIndex = adGroupIndex;
      lastAdIndexInAdGroup = adIndexInAdGroup;
      lastPositionMs = positionMs;
      messageQueue.removeMessages(2);
      messageQueue.sendEmptyMessageDelayed(2, minIntervalMs);
    } else if (nowMs - lastUpdateTimeMs >= minIntervalMs) {
      PlaybackErrorTarget listener = dependencies.listener;
      PositionMarker marker = new PositionMarker(2, minIntervalMs);
      listener.sink.onPlaybackError(new DelayedMessage(2, marker, 1003));
    }
  }
}
