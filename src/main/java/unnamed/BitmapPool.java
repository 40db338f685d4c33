package unnamed;

import java.util.ArrayDeque;

/** Reusable bitmap slots: a released slot is cleared and kept for the next use. */
public final class BitmapPool {
    public final ArrayDeque<PooledBitmap> free = new ArrayDeque<>();

    public synchronized void recycle(PooledBitmap slot) {
        slot.reset();
        free.push(slot);
    }
}
