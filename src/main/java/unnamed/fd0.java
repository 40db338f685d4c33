package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** kotlin-stdlib's Intrinsics under a shrunk name: e = areEqual. */
public final class fd0 {
    private fd0() {
    }

    public static boolean e(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
