package unnamed;

import java.util.ArrayDeque;

/**
 * The output frames of a stage (media3 TexturePool): free frames wait in freeFrames, dequeued ones in
 * inUseFrames until released. allocate replaces all frames with capacity new ones of the given size.
 */
public final class BufferQueue {
    public final int capacity;
    public final boolean allocateOnDemand;
    public final ArrayDeque<Frame> freeFrames = new ArrayDeque<>();
    public final ArrayDeque<Frame> inUseFrames = new ArrayDeque<>();

    public BufferQueue(int capacity, boolean allocateOnDemand) {
        this.capacity = capacity;
        this.allocateOnDemand = allocateOnDemand;
    }

    public int getCapacity() {
        return capacity;
    }

    public FrameIterator getIterator() {
        return new FrameIterator(freeFrames.iterator());
    }

    public void allocate(FrameBuffer buffer, int width, int height) {
        freeFrames.clear();
        inUseFrames.clear();
        for (int i = 0; i < capacity; i++) {
            freeFrames.add(new Frame(i, buffer, width, height));
        }
    }

    /** Takes a free frame for drawing; none free throws IllegalStateException. */
    public Frame dequeue() {
        Frame frame = freeFrames.poll();
        if (frame == null) {
            throw new IllegalStateException("No free frame");
        }
        inUseFrames.add(frame);
        return frame;
    }
}
