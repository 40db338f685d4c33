package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

/** A log wrapper, with the null and type checks and the view and output helpers its callers use. */
public final class Logger {
    private Logger() {
    }

    /** Logs a warning. */
    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    /** A debug line: the format filled with the argument. */
    public static void debug(String tag, String format, Object argument) {
        Log.d(tag, String.format(format, argument));
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    /** Logs a caught exception with its stack trace. */
    public static void handle(Throwable error) {
        error.printStackTrace();
    }

    /** Throws NullPointerException when the value is null (kotlin's !! / checkNotNull). */
    public static void ensureNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** The value as a mutable map; throws ClassCastException when it is not one (kotlin's `as MutableMap`). */
    public static Map ensure(Object value) {
        return TypeIntrinsics.asMutableMap(value);
    }

    /**
     * The Flutter host view inside the content view: its first child that is not a 0x0 helper view
     * (such as the keyboard controller's), or null.
     */
    public static View findHostView(View content) {
        if (!(content instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) content;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null || params.width != 0 || params.height != 0) {
                return child;
            }
        }
        return null;
    }

    /** Hands the buffer due at timeUs to the outputs (an output index or an array of outputs). */
    public static void dispatch(long timeUs, PositionTarget target, Object outputs) {
        target.consume(timeUs, outputs);
    }
}
