package unnamed;

/** A group of tracks of one type in a video's container (C.TRACK_TYPE_*: 1 audio, 2 video), by count. */
public final class TrackGroup {
    public final int type;
    public final int length;

    public TrackGroup(int type, int length) {
        this.type = type;
        this.length = length;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TrackGroup && ((TrackGroup) other).type == type && ((TrackGroup) other).length == length;
    }

    @Override
    public int hashCode() {
        return type * 31 + length;
    }
}
