package unnamed;

/** A seek for the player's internal handler: window and position. */
public final class SeekPosition {
    public final MediaTimeline timeline;
    public final int windowIndex;
    public final long positionUs;

    public SeekPosition(MediaTimeline timeline, int windowIndex, long positionUs) {
        this.timeline = timeline;
        this.windowIndex = windowIndex;
        this.positionUs = positionUs;
    }
}
