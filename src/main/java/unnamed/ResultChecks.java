package unnamed;

import kotlin.ResultKt;

/** kotlin-stdlib's Result.throwOnFailure under another name. */
public final class ResultChecks {
    private ResultChecks() {
    }

    /** Throws the exception a failed kotlin Result holds; does nothing for a value. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
