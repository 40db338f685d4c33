/*
 * Wraps Android calls that take a flags object or a target class, so callers get package info,
 * shared stream URIs and shortcut settings through one static method each.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.net.Uri;

import java.util.ArrayList;

public abstract class AndroidCompat {

    public static PackageInfo getPackageInfoCompat(PackageManager packageManager, Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 are wrapped in a PackageInfoFlags object, so no extra package details are
        // requested.
        return packageManager.getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0L));
    }

    public static ArrayList getStreamUriList(Intent intent) {
        // Reads the shared stream list with elements typed as Uri; null when the intent carries no
        // such extra.
        return intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
    }

    public static Object getStreamUri(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    }

    public static void excludeFromSurfaces(ShortcutInfo.Builder builder) {
        // A mask of 0 names no surface, so the shortcut is not excluded from any.
        builder.setExcludedFromSurfaces(0);
    }
}
