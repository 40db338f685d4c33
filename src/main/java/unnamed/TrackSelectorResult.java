package unnamed;

/** The tracks the player found in the media (a TrackInfo, or an empty one before preparing). */
public final class TrackSelectorResult {
    public final Object tracks;

    public TrackSelectorResult(Object tracks) {
        this.tracks = tracks;
    }
}
