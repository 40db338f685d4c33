package unnamed;

/** A playback position (media3 Player.PositionInfo): media item index and position. */
public final class bu0 {
    public final int mediaItemIndex;
    public final long positionMs;

    public bu0(int mediaItemIndex, long positionMs) {
        this.mediaItemIndex = mediaItemIndex;
        this.positionMs = positionMs;
    }
}
