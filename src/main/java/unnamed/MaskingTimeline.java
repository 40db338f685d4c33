package unnamed;

import java.util.Objects;

/**
 * The timeline a PlaceholderTimelineSource shows: the wrapped timeline, with its window
 * uid d and period uid e shown as the placeholder uids Window2.SINGLE_WINDOW_UID and f.
 */
public final class MaskingTimeline extends ForwardingTimeline {
    /** The period uid of a placeholder period. */
    public static final Object f = new Object();
    public final Object d;
    public final Object e;

    public MaskingTimeline(Timeline inner, Object replacedWindowUid, Object replacedPeriodUid) {
        super(inner);
        this.d = replacedWindowUid;
        this.e = replacedPeriodUid;
    }

    @Override
    public Window2 getWindow(int windowIndex, Window2 window, long defaultPositionProjectionUs) {
        timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
        if (Objects.equals(window.uid, d)) {
            window.uid = Window2.SINGLE_WINDOW_UID;
        }
        return window;
    }

    @Override
    public PeriodState getPeriod(int periodIndex, PeriodState period, boolean setIds) {
        timeline.getPeriod(periodIndex, period, setIds);
        if (setIds && Objects.equals(period.periodId, e)) {
            period.periodId = f;
        }
        return period;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return timeline.getIndexOfPeriod(f.equals(uid) && e != null ? e : uid);
    }
}
