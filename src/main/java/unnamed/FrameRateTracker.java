/*
 * Samples go in through addSample. The first two set the reference interval, and each later
 * interval within 1 ms of it adds to sumInterval and stableCount. An interval outside that band
 * sets the flag of its slot in a 15-slot ring, and a later stable interval in that slot clears it.
 * isStable needs more than 15 samples and no flag set.
 */
package unnamed;

import java.util.Arrays;

/**
 * Accumulates stable frame intervals over a sliding window.
 */
public final class FrameRateTracker {
    private static final int WINDOW_SIZE = 15;
    private static final long STABLE_TOLERANCE_NS = 1_000_000L;

    public long count;
    public long stableCount;
    public long sumInterval;
    public long interval;
    public long firstTime;
    public long lastTime;
    public final boolean[] jitterFlags = new boolean[WINDOW_SIZE];
    public int jitterCount;

    public final boolean isStable() {
        return count > WINDOW_SIZE && jitterCount == 0;
    }

    public final void addSample(long timestampNs) {
        if (count == 0) {
            firstTime = timestampNs;
        } else if (count == 1) {
            // Example: samples at 0 and 33,333,333 ns fix the interval at 33,333,333. A later gap
            // of 34,000,000 differs by 666,667 and counts as stable.
            sumInterval = interval = timestampNs - firstTime;
            stableCount = 1;
        } else {
            long diff = timestampNs - lastTime;
            // The slot cycles with count, so each flag reflects the latest interval at that slot's
            // position.
            int index = (int)(count % WINDOW_SIZE);
            if (Math.abs(diff - interval) <= STABLE_TOLERANCE_NS) {
                sumInterval += diff;
                stableCount++;
                if (jitterFlags[index]) {
                    jitterFlags[index] = false;
                    jitterCount--;
                }
            } else if (!jitterFlags[index]) {
                jitterFlags[index] = true;
                jitterCount++;
            }
        }
        count++;
        lastTime = timestampNs;
    }

    /**
     * interval, firstTime and lastTime are left alone, but with count at 0 the next two samples
     * set them again.
     */
    public final void reset() {
        count = 0;
        stableCount = 0;
        sumInterval = 0;
        jitterCount = 0;
        Arrays.fill(jitterFlags, false);
    }
}
