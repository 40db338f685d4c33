package unnamed;

/** Media value helpers (see Defaults). */
public final class PlayerUtil {
    private PlayerUtil() {
    }

    /** Milliseconds to microseconds; unset and end-of-source times pass unchanged. */
    public static long msToUs(long timeMs) {
        return Defaults.msToUs(timeMs);
    }

    /** The value limited to [min, max]. */
    public static float constrainValue(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
