package unnamed;

import kotlin.collections.ArraysKt;

/** kotlin-stdlib byte array helpers. */
public final class ByteArrays {
    private ByteArrays() {
    }

    /** A new array of first's bytes followed by second's. */
    public static byte[] concat(byte[] first, byte[] second) {
        return ArraysKt.plus(first, second);
    }

    /** A copy of bytes [from, to); throws IndexOutOfBoundsException or IllegalArgumentException on a bad range. */
    public static byte[] copyOfRange(byte[] bytes, int from, int to) {
        return ArraysKt.copyOfRange(bytes, from, to);
    }
}
