package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers: the browser look-ups (androidx.browser's CustomTabsClient.getPackageName and
 * CustomTabsClient.isAuthTabSupported, done on the package manager) and the camera preview's texture coordinates.
 */
public final class CustomTabsHelper {
    static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";

    private CustomTabsHelper() {
    }

    /**
     * The first of the default http browser and the given packages that serves the Custom Tabs service, or
     * null.
     */
    public static String getPackageNameToUse(Context context, List<String> packages) {
        PackageManager pm = context.getPackageManager();
        List<String> names = new ArrayList<>();
        ResolveInfo viewHandler = pm.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), 0);
        if (viewHandler != null && viewHandler.activityInfo != null) {
            names.add(viewHandler.activityInfo.packageName);
        }
        if (packages != null) {
            names.addAll(packages);
        }
        Intent service = new Intent(ACTION_CUSTOM_TABS_CONNECTION);
        for (String name : names) {
            service.setPackage(name);
            if (pm.resolveService(service, 0) != null) {
                return name;
            }
        }
        return null;
    }

    /** True when the package's Custom Tabs service declares the Auth Tab category. */
    public static boolean supportsCustomTabs(Context context, String packageName) {
        Intent service = new Intent(ACTION_CUSTOM_TABS_CONNECTION).setPackage(packageName);
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(service, PackageManager.GET_RESOLVED_FILTER)) {
            IntentFilter filter = info.filter;
            if (filter != null && filter.hasCategory("androidx.browser.auth.category.AuthTab")) {
                return true;
            }
        }
        return false;
    }
    /**
     * Texture coordinates of the quad corners (bottom-left, bottom-right, top-left, top-right) that show a
     * width x height camera buffer upright for its sensor orientation, mirrored horizontally when asked, and
     * with squareCrop only the centred square of it.
     */
    public static float[] textureCoordinates(int orientation, boolean mirror, boolean squareCrop, int width, int height) {
        float keepX = squareCrop && width > height ? (float) height / width : 1f;
        float keepY = squareCrop && height > width ? (float) width / height : 1f;
        int turns = (orientation % 360 + 360) % 360 / 90;
        float[] out = new float[8];
        for (int i = 0; i < 4; i++) {
            float x = mirror ? 1 - i % 2 : i % 2;
            float y = i / 2;
            for (int t = 0; t < turns; t++) {
                float turned = y;
                y = 1 - x;
                x = turned;
            }
            out[2 * i] = 0.5f + (x - 0.5f) * keepX;
            out[2 * i + 1] = 0.5f + (y - 0.5f) * keepY;
        }
        return out;
    }
}
