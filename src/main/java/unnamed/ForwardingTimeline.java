/*
 * Wraps a timeline and sends each window and period query to it unchanged. A subclass overrides
 * only the calls whose answers it changes, and the wrapped timeline supplies the rest.
 */
package unnamed;

/** A timeline that passes every call to the timeline it wraps (media3 ForwardingTimeline). */
public abstract class ForwardingTimeline extends Timeline {
    /**
     * The timeline every call here is sent to; its counts and indices are returned as they are.
     */
    public final Timeline timeline;

    protected ForwardingTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public int getWindowCount() {
        return timeline.getWindowCount();
    }

    @Override
    public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        return timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
    }

    @Override
    public int getPeriodCount() {
        return timeline.getPeriodCount();
    }

    @Override
    public PeriodState getPeriod(int periodIndex, PeriodState period, boolean setIds) {
        return timeline.getPeriod(periodIndex, period, setIds);
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return timeline.getIndexOfPeriod(uid);
    }
}
