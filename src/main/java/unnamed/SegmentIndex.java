/*
 * A value of five longs: the photo and the video are each a start offset plus a size, and the
 * photo also has a timestamp in microseconds. Equality and hashing use all five fields.
 */
package unnamed;

/** Where a motion photo's still and video lie in the file (media3 MotionPhotoMetadata). */
public final class SegmentIndex implements MetadataEntry {
    public final long photoStartPosition;
    public final long photoSize;
    public final long photoPresentationTimestampUs;
    public final long videoStartPosition;
    public final long videoSize;

    public SegmentIndex(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SegmentIndex)) {
            return false;
        }
        SegmentIndex other = (SegmentIndex) o;
        // Every field must match. For example, entries with the same offsets but a videoSize of
        // 100 versus 101 are not equal.
        return photoStartPosition == other.photoStartPosition && photoSize == other.photoSize
                && photoPresentationTimestampUs == other.photoPresentationTimestampUs
                && videoStartPosition == other.videoStartPosition && videoSize == other.videoSize;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes each long and combines them in field order, which stays consistent
        // with equals over the same five fields.
        return java.util.Objects.hash(photoStartPosition, photoSize, photoPresentationTimestampUs, videoStartPosition, videoSize);
    }

    @Override
    public String toString() {
        // The text leaves out photoPresentationTimestampUs, so two entries that differ only in it
        // print the same but are not equal.
        return "Motion photo metadata: photoStartPosition=" + photoStartPosition + ", photoSize=" + photoSize
                + ", videoStartPosition=" + videoStartPosition + ", videoSize=" + videoSize;
    }
}
