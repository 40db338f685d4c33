/*
 * Detects playback that stays at or past the end of the current period or ad: while playing and
 * short of the end, it schedules message 3 on the player's queue for when the end should be
 * reached. Once the end is reached, it starts a wait of timeoutMs for that period and ad. A later
 * check that finds the same period, ad group and ad still at the end after the wait reports a
 * playback error. The last* fields, waitStartMs and waiting hold this wait between calls.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public final class PlaybackEndPoller {
    public int lastAdIndexInAdGroup;
    public Object lastPeriodUid;
    public final int timeoutMs;
    public final PollerDependencies dependencies;
    public int lastAdGroupIndex;
    public long waitStartMs;
    /**
     * True from the first check that finds the position at or past a known end; cleared whenever a
     * check finds otherwise.
     */
    public boolean waiting;

    public PlaybackEndPoller(PollerDependencies dependencies, int timeoutMs) {
        this.dependencies = dependencies;
        this.timeoutMs = timeoutMs;
    }

    public final void checkPosition() {
        PollerDependencies dependencies = this.dependencies;
        PeriodState period = dependencies.period;
        PlayerMessageQueue messageQueue = dependencies.messageQueue;
        PolledPlayer player = dependencies.player;
        Timeline timeline = player.getCurrentTimeline();
        // An empty timeline gives no period uid, so only the ad branch below can set a duration.
        Object periodUid = !timeline.isEmpty() ? timeline.getUidOfPeriod(player.getCurrentPeriodIndex()) : null;
        int adGroupIndex = player.getCurrentAdGroupIndex();
        int adIndexInAdGroup = player.getCurrentAdIndexInAdGroup();
        long positionMs = player.getCurrentPosition();
        long durationMs = Defaults.TIME_UNSET;
        // For content, the position is shifted by the period's positionUs and compared to the
        // period's own duration, both in milliseconds.
        if (periodUid != null && adGroupIndex == -1) {
            timeline.getPeriodByUid(periodUid, period);
            positionMs -= Defaults.toMillis(period.positionUs);
            durationMs = Defaults.toMillis(period.durationUs);
        } else if (adGroupIndex != -1) {
            durationMs = player.getDuration();
        }
        boolean playing = player.isPlaying();
        // When not playing, with no known end, or before the end, pending message 3 is cancelled
        // and waiting is cleared. While playing with a known end, the check is rescheduled at (durationMs −
        // positionMs) / player.playbackInfo.playbackParameters.speed, rounded up, so 1000 with divisor 2.0 gives 500.
        if (!playing || durationMs == Defaults.TIME_UNSET || positionMs < durationMs) {
            messageQueue.removeMessages(3);
            if (playing && durationMs != Defaults.TIME_UNSET) {
                player.verifyApplicationThread();
                int ceil = (int) Math.ceil((durationMs - positionMs) / player.playbackInfo.playbackParameters.speed);
                messageQueue.sendEmptyMessageDelayed(3, ceil);
            }
            this.waiting = false;
            return;
        }
        dependencies.clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // A wait counts only if period, ad group and ad are unchanged; with timeoutMs 5000 and
        // waitStartMs 10000, a check at 15000 reports.
        if (this.waiting && Objects.equals(periodUid, this.lastPeriodUid) && adGroupIndex == this.lastAdGroupIndex && adIndexInAdGroup == this.lastAdIndexInAdGroup) {
            if (elapsedRealtime - this.waitStartMs >= this.timeoutMs) {
                PlaybackErrorTarget listener = dependencies.listener;
                PositionMarker marker = new PositionMarker(3, this.timeoutMs);
                listener.sink.onPlaybackError(new DelayedMessage(2, marker, 1003));
            }
            return;
        }
        // A new item at its end restarts the wait and schedules message 3 after timeoutMs.
        this.waiting = true;
        this.waitStartMs = elapsedRealtime;
        this.lastPeriodUid = periodUid;
        this.lastAdGroupIndex = adGroupIndex;
        this.lastAdIndexInAdGroup = adIndexInAdGroup;
        messageQueue.removeMessages(3);
        messageQueue.sendEmptyMessageDelayed(3, this.timeoutMs);
    }
}
