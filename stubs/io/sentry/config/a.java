// Stand-in for Sentry Android's ScreenshotUtils (shrunk to io.sentry.config.a, AAR-only): b takes a PNG
// screenshot of the activity's window, or null (logged) when it cannot be drawn.
package io.sentry.config;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.android.core.SentryScreenshotOptions;
import java.io.ByteArrayOutputStream;

public final class a {
    private a() {
    }

    public static byte[] b(Activity activity, SentryScreenshotOptions options, ILogger logger) {
        try {
            View root = activity.getWindow().getDecorView().getRootView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
            bitmap.recycle();
            return out.toByteArray();
        } catch (RuntimeException e) {
            logger.l(SentryLevel.ERROR, "Taking screenshot failed.", e);
            return null;
        }
    }
}
