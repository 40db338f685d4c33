package unnamed;

/** A player's windows and periods (media3 Timeline; also named kb1). Getters fill and return the object they are given. */
public abstract class Timeline {
    public abstract int getWindowCount();

    public abstract Window2 getWindow(int windowIndex, Window2 window, long defaultPositionProjectionUs);

    public abstract int getPeriodCount();

    public abstract PeriodState getPeriod(int periodIndex, PeriodState period, boolean setIds);

    public abstract int getIndexOfPeriod(Object uid);

    public boolean isEmpty() {
        return getWindowCount() == 0;
    }
}
