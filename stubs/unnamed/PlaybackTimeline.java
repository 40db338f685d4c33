// Stand-in for media3's Timeline (AAR-only): the periods a player can play, read by the media-period queue tracker.
package unnamed;

public interface PlaybackTimeline {
    boolean isEmpty();

    Object getUidOfPeriod(int periodIndex);

    /** Fills period with the period's state and returns it. */
    PeriodState getPeriod(int periodIndex, PeriodState period, boolean setIds);

    /** The period's index, or -1 when the timeline has no period with this uid. */
    int getIndexOfPeriod(Object uid);
}
