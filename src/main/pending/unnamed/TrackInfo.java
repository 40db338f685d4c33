package unnamed;

/** The media's track groups, each a TrackGroupStatus. */
public final class TrackInfo {
    public final AbstractImmutableList groups;

    public TrackInfo(AbstractImmutableList groups) {
        this.groups = groups;
    }
}
