package unnamed;

/** The media's track groups, each a TrackGroupStatus. */
public final class TrackInfo {
    public final ImmutableList groups;

    public TrackInfo(ImmutableList groups) {
        this.groups = groups;
    }
}
