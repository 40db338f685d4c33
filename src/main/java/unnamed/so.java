package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;
import kotlin.math.MathKt;

/**
 * Generic helpers called under this shrunk name: deep equality and hash (as Checks2), rounding,
 * closing, and the NAL start code. (Area members of this grab-bag name are listed in its requests.)
 */
public final class so {
    /** The 4-byte NAL unit start code 00 00 00 01. */
    public static final byte[] NAL_START_CODE = {0, 0, 0, 1};

    private so() {
    }

    public static boolean equal(Object a, Object b) {
        return Checks2.areEqual(a, b);
    }

    public static int hash(Object value) {
        return Checks2.hashCodeOf(value);
    }

    /** Rounds to the nearest int (kotlin's roundToInt; NaN throws IllegalArgumentException). */
    public static int f0(float value) {
        return MathKt.roundToInt(value);
    }

    /** Closes the resource after a block ended with cause (null: normally), keeping cause first (kotlin's closeFinally). */
    public static void m(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
