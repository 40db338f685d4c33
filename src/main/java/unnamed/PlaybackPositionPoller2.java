package unnamed;

import android.os.SystemClock;

import java.util.Objects;

/**
 * If playback stays at or past the end of the same item, window and period for timeoutMs, an error
 * is posted to the listener.
 */
public final class PlaybackPositionPoller2 {
    public int lastPeriodIndex;
    public Object lastItem;
    public final int timeoutMs;
    public final PollerDependencies state;
    public int lastWindowIndex;
    public long waitStartMs;
    public boolean waiting;

    public PlaybackPositionPoller2(PollerDependencies cs0Var, int i) {
        this.state = cs0Var;
        this.timeoutMs = i;
    }

    public final void checkPosition() {
        PollerDependencies cs0Var = this.state;
        PeriodState period = (PeriodState) cs0Var.period;
        PlayerMessageQueue thread = (PlayerMessageQueue) cs0Var.messageQueue;
        PolledPlayer player = (PolledPlayer) cs0Var.player;
        Timeline timeline = player.j();
        Object l = !timeline.isEmpty() ? timeline.getUidOfPeriod(player.g()) : null;
        int d = player.d();
        int e = player.e();
        long h = player.h();
        // Marks "no end known"; the checks below are skipped while it holds.
        long j = -9223372036854775807L;
        if (l != null && d == -1) {
            timeline.getPeriodByUid(l, period);
            h -= ef1.S(period.positionUs);
            j = ef1.S(period.durationUs);
        } else if (d != -1) {
            j = player.l();
        }
        boolean p = player.p();
        // When not playing, with no known end, or before the end, pending message 3 is cancelled
        // and waiting is cleared. While playing with a known end, the check is rescheduled at (j −
        // h) / player.d0.o.a, rounded up, so 1000 with divisor 2.0 gives 500.
        if (!p || j == -9223372036854775807L || h < j) {
            thread.d(3);
            if (p && j != -9223372036854775807L) {
                player.G();
                int ceil = (int) Math.ceil((j - h) / player.d0.o.a);
                thread.f(3, ceil);
            }
            this.waiting = false;
            return;
        }
        ((ClockSource) cs0Var.clock).getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        boolean z = this.waiting;
        int i = this.timeoutMs;
        // Unchanged context: fires only once timeoutMs has passed since waiting began, and does
        // not reschedule.
        if (z && Objects.equals(l, this.lastItem) && d == this.lastWindowIndex && e == this.lastPeriodIndex) {
            if (elapsedRealtime - this.waitStartMs >= i) {
                PlaybackErrorTarget listener = (PlaybackErrorTarget) cs0Var.listener;
                PositionMarker r81Var = new PositionMarker(3, i);
                listener.i.C(new DelayedMessage(2, r81Var, 1003));
            }
            return;
        }
        // First time at the end, or the context changed: starts the timer and schedules a check
        // after timeoutMs.
        this.waiting = true;
        this.waitStartMs = elapsedRealtime;
        this.lastItem = l;
        this.lastWindowIndex = d;
        this.lastPeriodIndex = e;
        thread.d(3);
        thread.f(3, i);
    }
}
