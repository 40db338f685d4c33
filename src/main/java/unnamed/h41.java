package unnamed;

import android.content.Context;
import androidx.core.content.pm.ShortcutInfoCompat;

import java.util.ArrayList;

import kotlin.ResultKt;

/** Generic helpers under a shrunk name: Y = kotlin's Result.throwOnFailure. (Area members: see requests.) */
public final class h41 {
    private h41() {
    }

    /** Throws the exception a failed kotlin Result holds; does nothing for a value. */
    public static void Y(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** The app's dynamic shortcuts (androidx.core's ShortcutManagerCompat.getDynamicShortcuts). */
    public static ArrayList<ShortcutInfoCompat> u(Context context) {
        return ShortcutInfoCompat.dynamicShortcuts(context);
    }
}
