package unnamed;

/** Media time conversion (see Defaults). */
public final class ExoUtil {
    private ExoUtil() {
    }

    /** Milliseconds to microseconds; unset and end-of-source times pass unchanged. */
    public static long msToUs(long timeMs) {
        return Defaults.msToUs(timeMs);
    }
}
