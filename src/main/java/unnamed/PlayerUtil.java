package unnamed;

/** Media value helpers. */
public final class PlayerUtil {
    private PlayerUtil() {
    }

    /** The value limited to [min, max]. */
    public static float constrainValue(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
