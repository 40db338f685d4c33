package unnamed;

import java.math.RoundingMode;

/** Conversions between audio frame counts and durations at a sample rate. */
public final class SampleTime {
    private SampleTime() {
    }

    /** The duration of frameCount frames at sampleRate, in microseconds (rounded down). */
    public static long sampleCountToDurationUs(int sampleRate, long frameCount) {
        return Defaults.scaleLong(frameCount, 1000000L, sampleRate, RoundingMode.DOWN);
    }

    /** The frames at sampleRate that durationUs covers (rounded up). */
    public static long durationUsToSampleCount(int sampleRate, long durationUs) {
        return Defaults.scaleLong(durationUs, sampleRate, 1000000L, RoundingMode.UP);
    }
}
