/*
 * Wraps another timeline and changes only how periods are reported. Each period comes from the
 * wrapped timeline and is then flagged as a placeholder, and its window is checked first to choose
 * how.
 */
package unnamed;

/** Marks every period as a placeholder. */
public final class PeriodMarkingTimeline extends ForwardingTimeline {
    /**
     * One window object is reused as scratch space for every getPeriod call.
     */
    public final TimelineWindow window = new TimelineWindow();

    public PeriodMarkingTimeline(final Timeline timeline) {
        super(timeline);
    }

    @Override
    public PeriodState getPeriod(final int periodIndex, final PeriodState periodState, final boolean setIds) {
        final var result = timeline.getPeriod(periodIndex, periodState, setIds);
        // When the wrapped window is itself a placeholder, the period is refilled from
        // periodState's own fields with an empty ad group list and a true final argument.
        if (timeline.getWindow(result.windowIndex, window, 0L).isPlaceholder()) {
            result.update(periodState.periodId, periodState.windowId, periodState.windowIndex, periodState.durationUs, periodState.positionUs, AdGroupList.EMPTY, true);
            return result;
        }
        // Otherwise only the flag is set, and the period's other fields stay as the wrapped
        // timeline gave them.
        result.isPlaceholder = true;
        return result;
    }
}
