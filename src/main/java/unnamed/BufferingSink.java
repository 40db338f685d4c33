/*
 * Adapts a BufferQueue of frames to the Sink interface, leaving the size-to-range choice, frame
 * emission and output readiness to subclasses. queueFrame reallocates the queue when the frame
 * size changes or the queue is empty. It then dequeues an output frame, emits the input and
 * renders to the current FrameOutput. Frames move between the queue's inUseFrames and freeFrames
 * deques: releaseFrame moves one back with one pool.recycle call, and flush moves all back and
 * recycles once per slot of capacity. Caught emit or render errors are wrapped in a DispatchTask
 * and run on the stored executor instead of being thrown to the caller.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Minimal implementation of a {@link Sink} using a {@link BufferQueue}. */
public abstract class BufferingSink implements Sink {
    public final BufferQueue queue;
    public FramePool pool;

    /**
     * Replaced by setSink; reset and render always go to whichever output is current at the time
     * of the call.
     */
    public FrameOutput sink;
    public Listener listener;
    public Executor executor;
    public int lastWidth, lastHeight;

    /**
     * Each collaborator starts as a default instance, the listener as an empty lambda and the
     * executor as DirectExecutor.INSTANCE, so frames can be queued before setSink, setListener or
     * setPool are called.
     */
    public BufferingSink(int poolCapacity, boolean allocateOnDemand) {
        queue = new BufferQueue(poolCapacity, allocateOnDemand);
        pool = new FramePool() { };
        sink = new FrameOutput() { };
        listener = error -> { };
        executor = DirectExecutor.INSTANCE;
        // Starting at -1 makes the first frame's size count as a change for any non-negative width
        // and height.
        lastWidth = lastHeight = -1;
    }

    @Override public final void reset() {
        sink.reset();
    }

    @Override public final void setListener(Executor executor, Listener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override public final void setSink(FrameOutput sink) {
        this.sink = sink;
    }

    @Override public void flush() {
        // Return all in-use frames to the free queue.
        ArrayDeque freeFrames = queue.freeFrames;
        ArrayDeque inUseFrames = queue.inUseFrames;
        freeFrames.addAll(inUseFrames);
        inUseFrames.clear();
        pool.clear();
        // After clearing the pool, recycles once per queue slot, for example four calls for a
        // capacity of 4, matching what setPool does.
        for (int i = 0; i < queue.capacity; ++i) {
            pool.recycle();
        }
    }

    @Override public void queueFrame(FrameBuffer buffer, Frame owner, long presentationTimeUs) {
        try {
            // If the queue is empty, always reconfigure.
            int newWidth = owner.width, newHeight = owner.height;
            if (lastWidth != newWidth || lastHeight != newHeight || !queue.getIterator().hasNext()) {
                this.lastWidth = newWidth;
                this.lastHeight = newHeight;
                // The subclass maps the new size to a range, and its start and end bound the
                // allocation made from buffer.
                Range range = getRangeFor(lastWidth, lastHeight);
                queue.allocate(buffer, range.start, range.end);
            }

            Frame outputFrame = queue.dequeue();
            GlUtil.configureBuffer(outputFrame.buffer, outputFrame.width, outputFrame.height);

            // GlUtil.releaseOutput runs before emitFrame, and only when the subclass reports the
            // output ready.
            if (isOutputReady()) {
                GlUtil.releaseOutput();
            }

            emitFrame(owner.index, presentationTimeUs);

            // The input frame is tracked only after emitFrame returns; a caught exception skips
            // both tracking and rendering.
            pool.track(owner);

            sink.render(outputFrame, presentationTimeUs);
        } catch (TimestampedException | SinkException error) {
            // Only TimestampedException and SinkException are caught here; any other exception
            // propagates to the caller.
            executor.execute(new DispatchTask(11, this, error));
        }
    }

    @Override public void releaseFrame(Frame frame) {
        // A frame not currently in use, such as one already released, is ignored, so a repeated
        // release does not recycle twice.
        if (!queue.inUseFrames.contains(frame)) {
            return;
        }
        ArrayDeque inUseFrames = queue.inUseFrames;
        Preconditions.checkState(inUseFrames.contains(frame));
        inUseFrames.remove(frame);
        queue.freeFrames.add(frame);
        pool.recycle();
    }

    /**
     * Sets the frame pool.
     */
    @Override
    public final void setPool(FramePool pool) {
        this.pool = pool;
        // Primes the new pool with one recycle call per queue slot.
        for (int i = 0; i < queue.getCapacity(); ++i) {
            pool.recycle();
        }
    }

    /**
     * @param width The source width.
     * @param height The source height.
     */
    public abstract Range getRangeFor(int width, int height);

    /**
     * @param index The index of the input frame.
     * @param presentationTimeUs The timestamp of the input frame.
     */
    public abstract void emitFrame(int index, long presentationTimeUs) throws TimestampedException;

    /**
     * Checked on every queueFrame; true makes GlUtil.releaseOutput run before the frame is
     * emitted.
     */
    public abstract boolean isOutputReady();
}
