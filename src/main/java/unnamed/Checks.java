package unnamed;

import java.nio.charset.Charset;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * Generic checks called under this name: the argument, requirement and not-null checks. (Area members of this grab-bag name are listed in its requests.)
 */
public final class Checks {
    /** UTF-8. */
    public static final Charset CHARSET = Charsets.UTF_8;

    private Checks() {
    }

    /** Throws IllegalArgumentException when the expression is false. */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /** Kotlin's require: IllegalArgumentException("Failed requirement.") when the value is false. */
    public static void require(boolean value) {
        if (!value) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    /** A non-null parameter check: NullPointerException naming the parameter when the value is null. */
    public static void checkNotNull(Object value, String parameterName) {
        Intrinsics.checkNotNullParameter(value, parameterName);
    }

    /** Play services' Tasks.await: blocks until the task is done; its result, or its failure as ExecutionException. */
    public static Object await(Response task) throws java.util.concurrent.ExecutionException, InterruptedException {
        return task.await();
    }

    /** A one-element read-only list (kotlin listOf(element); media area: the data-store migrations list). */
    public static java.util.List create(Object element) {
        return java.util.Collections.singletonList(element);
    }

    /** Play services' Tasks.forResult: a task already finished with the value. */
    public static Response forResult(Object value) {
        Response task = new Response();
        task.setResult(value);
        return task;
    }
}
