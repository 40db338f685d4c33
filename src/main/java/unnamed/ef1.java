package unnamed;

import java.math.RoundingMode;

/**
 * Numeric media-time helpers under a shrunk name: O = scale without overflow, S = microseconds to
 * milliseconds, M = frames to microseconds, l = microseconds to frames.
 */
public final class ef1 {
    private ef1() {
    }

    /** The duration of frameCount frames at sampleRate, in microseconds (rounded down). */
    public static long M(int sampleRate, long frameCount) {
        return Defaults.scaleLong(frameCount, 1000000L, sampleRate, RoundingMode.DOWN);
    }

    /** The frames at sampleRate that durationUs covers (rounded up). */
    public static long l(int sampleRate, long durationUs) {
        return Defaults.scaleLong(durationUs, sampleRate, 1000000L, RoundingMode.UP);
    }
}
