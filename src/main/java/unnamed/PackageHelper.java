package unnamed;

import android.content.Context;

/** Play services' package-manager wrapper over a context. */
public final class PackageHelper {
    public final Context context;

    private PackageHelper(Context context) {
        this.context = context;
    }

    public static PackageHelper from(Context context) {
        return new PackageHelper(context);
    }
}
