package unnamed;

import android.util.SparseArray;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numeric media-time helpers. Times of Long.MIN_VALUE + 1 (unset) and
 * Long.MIN_VALUE (end of source) pass the unit conversions unchanged.
 */
public final class Defaults {
    static final long TIME_UNSET = Long.MIN_VALUE + 1;
    static final long TIME_END_OF_SOURCE = Long.MIN_VALUE;

    private Defaults() {
    }

    /** The value limited to [min, max]. */
    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /** Milliseconds to microseconds. */
    public static long msToUs(long timeMs) {
        return timeMs == TIME_UNSET || timeMs == TIME_END_OF_SOURCE ? timeMs : timeMs * 1000;
    }

    /** Microseconds to milliseconds (rounded down). */
    public static long toMillis(long timeUs) {
        return timeUs == TIME_UNSET || timeUs == TIME_END_OF_SOURCE ? timeUs : timeUs / 1000;
    }

    /** value * multiplier / divisor without overflow, rounded as asked. */
    public static long scaleLong(long value, long multiplier, long divisor, RoundingMode roundingMode) {
        return BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(multiplier))
                .divide(BigDecimal.valueOf(divisor), 0, roundingMode).longValueExact();
    }

    /** Whether the array has the key. */
    public static boolean indexOf(SparseArray<?> array, int key) {
        return array.indexOfKey(key) >= 0;
    }

    /**
     * Index of the last element <= value in the sorted array (< value when inclusive is false); when none
     * is, 0. Of several equal elements the first (inclusive) or the one before them is taken.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive) {
        int index = java.util.Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return Math.max(0, index);
    }

    /**
     * Index of the last element <= value in the sorted array (< value when inclusive is false). When none
     * is, 0 if stayInBounds, else -1.
     */
    public static int binarySearchFloor(int[] array, int value, boolean inclusive, boolean stayInBounds) {
        int index = java.util.Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }

    /** Whether an output encoding is linear PCM or a surround encoding a device can pass through. */
    public static boolean isAcceptedFormat(int encoding) {
        switch (encoding) {
            case 2: case 3: case 4: case 21: case 22: // PCM 16/8/float/24/32 bit
            case 5: case 6: case 7: case 8: case 14: case 17: case 18: // AC3, E_AC3, DTS, DTS_HD, TRUEHD, AC4, E_AC3_JOC
                return true;
            default:
                return false;
        }
    }
}
