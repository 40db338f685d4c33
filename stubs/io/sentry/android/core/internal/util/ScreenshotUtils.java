// Stand-in for Sentry Android's io.sentry.android.core.internal.util.ScreenshotUtils (AAR-only): takeScreenshot
// takes a PNG screenshot of the activity's window, or null (logged) when it cannot be drawn.
package io.sentry.android.core.internal.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.android.core.SentryScreenshotOptions;
import java.io.ByteArrayOutputStream;

public final class ScreenshotUtils {
    private ScreenshotUtils() {
    }

    public static byte[] takeScreenshot(Activity activity, SentryScreenshotOptions options, ILogger logger) {
        try {
            View root = activity.getWindow().getDecorView().getRootView();
            // A root with no width or height still yields a 1x1 image here, while Sentry returns
            // null for such a view.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
            bitmap.recycle();
            return out.toByteArray();
        } catch (RuntimeException e) {
            logger.log(SentryLevel.ERROR, "Taking screenshot failed.", e);
            return null;
        }
    }
}
