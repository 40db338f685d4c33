package unnamed;

import android.util.Pair;

/** A player's windows and periods (media3 Timeline). Getters fill and return the object they are given. */
public abstract class Timeline {
    public abstract int getWindowCount();

    public abstract TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs);

    public abstract int getPeriodCount();

    public abstract PeriodState getPeriod(int periodIndex, PeriodState period, boolean setIds);

    public abstract int getIndexOfPeriod(Object uid);

    public boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public final Object getUidOfPeriod(int periodIndex) {
        return getPeriod(periodIndex, new PeriodState(), true).periodId;
    }

    public final PeriodState getPeriodByUid(Object uid, PeriodState period) {
        return getPeriod(getIndexOfPeriod(uid), period, true);
    }

    /**
     * The period uid and period position of a position in a window (its default position when windowPositionUs
     * is unset), kept inside the period.
     */
    public final Pair<Object, Long> getPeriodPositionUs(TimelineWindow window, PeriodState period, int windowIndex, long windowPositionUs) {
        getWindow(windowIndex, window, 0);
        if (windowPositionUs == Defaults.TIME_UNSET) {
            windowPositionUs = window.defaultPositionUs;
        }
        int periodIndex = window.firstPeriodIndex;
        getPeriod(periodIndex, period, false);
        while (periodIndex < window.lastPeriodIndex && period.positionUs != windowPositionUs
                && getPeriod(periodIndex + 1, period, false).positionUs <= windowPositionUs) {
            periodIndex++;
        }
        getPeriod(periodIndex, period, true);
        long periodPositionUs = windowPositionUs - period.positionUs;
        if (period.durationUs != Defaults.TIME_UNSET) {
            periodPositionUs = Math.min(periodPositionUs, period.durationUs - 1);
        }
        return Pair.create(period.periodId, Math.max(0, periodPositionUs));
    }
}
