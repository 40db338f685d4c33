/*
 * Wraps a timeline and swaps uids in both directions. Windows and periods read from the inner
 * timeline have the replaced internal uid rewritten to its placeholder. Lookups by the placeholder
 * period uid are turned back into the internal uid before the inner timeline is asked.
 */
package unnamed;

import java.util.Objects;

/**
 * The timeline a PlaceholderTimelineSource shows: the wrapped timeline, with its window
 * uid replacedInternalWindowUid and period uid replacedInternalPeriodUid shown as the placeholder uids
 * TimelineWindow.SINGLE_WINDOW_UID and MASKING_EXTERNAL_PERIOD_UID.
 */
public final class MaskingTimeline extends ForwardingTimeline {
    /** The period uid of a placeholder period. */
    public static final Object MASKING_EXTERNAL_PERIOD_UID = new Object();
    public final Object replacedInternalWindowUid;
    public final Object replacedInternalPeriodUid;

    public MaskingTimeline(Timeline inner, Object replacedInternalWindowUid, Object replacedInternalPeriodUid) {
        super(inner);
        this.replacedInternalWindowUid = replacedInternalWindowUid;
        this.replacedInternalPeriodUid = replacedInternalPeriodUid;
    }

    @Override
    public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
        if (Objects.equals(window.uid, replacedInternalWindowUid)) {
            window.uid = TimelineWindow.SINGLE_WINDOW_UID;
        }
        return window;
    }

    @Override
    public PeriodState getPeriod(int periodIndex, PeriodState period, boolean setIds) {
        timeline.getPeriod(periodIndex, period, setIds);
        // Period uids are swapped only when setIds asks for ids; otherwise the period is left as
        // the inner timeline filled it.
        if (setIds && Objects.equals(period.periodId, replacedInternalPeriodUid)) {
            period.periodId = MASKING_EXTERNAL_PERIOD_UID;
        }
        return period;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        // While replacedInternalPeriodUid is null, the placeholder uid is passed to the inner
        // timeline unchanged.
        return timeline.getIndexOfPeriod(MASKING_EXTERNAL_PERIOD_UID.equals(uid) && replacedInternalPeriodUid != null ? replacedInternalPeriodUid : uid);
    }
}
