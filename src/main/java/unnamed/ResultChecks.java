package unnamed;

import kotlin.ResultKt;

/** kotlin's Result internals for hand-written continuations: throwOnFailure, createFailure and the exception of a failure. */
public final class ResultChecks {
    private ResultChecks() {
    }

    /** Throws the exception a failed kotlin Result holds; does nothing for a value. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** The raw failed-result object of a suspend step that threw (hand-written continuations). */
    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** The exception of a raw failed-result object, or null for a value. */
    public static Throwable exceptionOf(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
