package unnamed;

import java.util.Iterator;

/** Walks the free frames of a BufferQueue. */
public final class FrameIterator {
    public final Iterator<Frame> frames;

    public FrameIterator(Iterator<Frame> frames) {
        this.frames = frames;
    }

    public boolean hasNext() {
        return frames.hasNext();
    }
}
