/*
 * Stands in for a media item before its real timeline is known. It has exactly one window and one
 * period, both starting at 0 with unset duration, and the window is flagged as a placeholder.
 */
package unnamed;

/** The placeholder timeline of a media item: one placeholder window and period of unknown duration. */
public final class PlaceholderTimeline extends Timeline {
    public final MediaItem mediaItem;

    public PlaceholderTimeline(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public int getWindowCount() {
        return 1;
    }

    @Override
    public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        // windowIndex is ignored, so every index fills the caller's window with the same values
        // and returns it.
        window.uid = TimelineWindow.SINGLE_WINDOW_UID;
        window.mediaItem = mediaItem;
        window.durationUs = Defaults.TIME_UNSET;
        window.defaultPositionUs = 0;
        window.firstPeriodIndex = 0;
        window.lastPeriodIndex = 0;
        window.placeholder = true;
        return window;
    }

    @Override
    public int getPeriodCount() {
        return 1;
    }

    @Override
    public PeriodState getPeriod(int periodIndex, PeriodState period, boolean setIds) {
        // With setIds false both ids stay null; otherwise the masking uid is the only period uid,
        // and getIndexOfPeriod maps it back to 0.
        period.update(setIds ? MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID : null, setIds ? MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID : null, 0, Defaults.TIME_UNSET, 0, AdGroupList.EMPTY, true);
        return period;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID.equals(uid) ? 0 : -1;
    }
}
