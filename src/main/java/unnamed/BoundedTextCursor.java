/*
 * Wraps a SegmentCursor and pairs it with a SegmentTable. Navigation, speed, activity and index
 * calls all go straight to the delegate. The two segment getters turn the delegate's index into a
 * VideoFormat by looking it up in segments.formats. Equality and hashing combine the delegate and
 * the table.
 */
package unnamed;

public final class BoundedTextCursor implements SegmentCursor {
    /**
     * Holds all position state; this wrapper adds only the table lookup.
     */
    public final SegmentCursor delegate;

    public final SegmentTable segments;

    public BoundedTextCursor(SegmentCursor delegate, SegmentTable segments) {
        this.delegate = delegate;
        this.segments = segments;
    }

    /**
     * Checks identity first, then compares only the delegates; the segment tables are ignored here
     * and are compared in equals.
     */
    public final boolean sameDelegate(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BoundedTextCursor)) {
            return false;
        }
        return this.delegate.equals(((BoundedTextCursor) obj).delegate);
    }

    @Override
    public final void setActive(boolean active) {
        this.delegate.setActive(active);
    }

    @Override
    public final VideoFormat getSegmentAt(int index) {
        // The delegate maps the index first, and the mapped value must lie within formats or the
        // lookup throws ArrayIndexOutOfBoundsException.
        return this.segments.formats[this.delegate.mapIndex(index)];
    }

    @Override
    public final void reset() {
        this.delegate.reset();
    }

    @Override
    public final int mapIndex(int i) {
        return this.delegate.mapIndex(i);
    }

    @Override
    public final void moveNext() {
        this.delegate.moveNext();
    }

    @Override
    public final boolean equals(Object other) {
        // Both the delegate and the segment table must be equal.
        if (!sameDelegate(other) || !(other instanceof BoundedTextCursor)) {
            return false;
        }
        return this.segments.equals(((BoundedTextCursor) other).segments);
    }

    @Override
    public final int getCurrentIndex() {
        return this.delegate.getCurrentIndex();
    }

    @Override
    public final SegmentTable getSegments() {
        return this.segments;
    }

    @Override
    public final VideoFormat getCurrentSegment() {
        // Uses the delegate's current index directly; mapIndex is not applied here.
        return this.segments.formats[this.delegate.getCurrentIndex()];
    }

    @Override
    public final int hashCode() {
        // For example, a segments hash of 5 and a delegate hash of 2 give 5 + 2 * 31 = 67. Equal
        // objects share both parts, so they hash the same.
        return this.segments.hashCode() + (this.delegate.hashCode() * 31);
    }

    @Override
    public final void setSpeed(float speed) {
        this.delegate.setSpeed(speed);
    }

    @Override
    public final void movePrevious() {
        this.delegate.movePrevious();
    }

    @Override
    public final void skipToEnd() {
        this.delegate.skipToEnd();
    }

    @Override
    public final int getOffset(int i) {
        return this.delegate.getOffset(i);
    }

    @Override
    public final int length() {
        return this.delegate.length();
    }
}
