package unnamed;

/**
 * A selection of tracks within a track group (media3 ExoTrackSelection, as a cursor): mapIndex turns a selection
 * index into a group index, getOffset the reverse; the current selection moves with moveNext/movePrevious.
 */
public interface SegmentCursor {
    void setActive(boolean active);

    VideoFormat getSegmentAt(int index);

    void reset();

    int mapIndex(int index);

    void moveNext();

    int getCurrentIndex();

    SegmentTable getSegments();

    VideoFormat getCurrentSegment();

    void setSpeed(float speed);

    void movePrevious();

    void skipToEnd();

    int getOffset(int groupIndex);

    int length();
}
