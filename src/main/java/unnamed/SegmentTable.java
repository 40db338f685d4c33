package unnamed;

import java.util.Arrays;

/** A track group (media3 TrackGroup): the formats of its tracks, equal by content. */
public final class SegmentTable {
    public final VideoFormat[] formats;

    public SegmentTable(VideoFormat... formats) {
        this.formats = formats;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SegmentTable && Arrays.equals(formats, ((SegmentTable) o).formats);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(formats);
    }
}
