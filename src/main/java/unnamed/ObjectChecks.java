package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** kotlin-stdlib's null-safe equality under another name. */
public final class ObjectChecks {
    private ObjectChecks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
