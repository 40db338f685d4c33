package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import java.io.IOException;
import java.util.Map;
import java.util.Objects;

/**
 * The buttons of module notifications (acknowledge, snooze, runningLate): each opens the app with a
 * comon-notification://module-action/<route>?action=<action> intent, which enqueue records as a module
 * action for Dart. Also the project's null-safe equality helper.
 */
public final class ModuleActionQueue {
    private ModuleActionQueue() {
    }

    /** The launch intent with a URI unique per route and action, so the buttons do not replace each other. */
    public static PendingIntent createActionIntent(Context context, String route, String action) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            io.sentry.ThrowHelpers.checkFailed("No notification host");
        }
        launch.setData(new Uri.Builder().scheme("comon-notification").authority("module-action").appendPath(route)
                .appendQueryParameter("action", action).build());
        launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns false for any other URI. For a module-action URI the action is stored (SQLiteException and,
     * for an unknown action or a full queue, IllegalArgumentException escape) and the alert's notification
     * is removed once an action is recorded.
     */
    public static boolean enqueue(Context context, Uri uri) {
        if (!"comon-notification".equals(uri.getScheme()) || !"module-action".equals(uri.getHost())) {
            return false;
        }
        String route = uri.getLastPathSegment();
        String action = uri.getQueryParameter("action");
        if (route == null || action == null) {
            return false;
        }
        synchronized (NotificationHelper.INSTANCE) {
            ModuleDatabase database = NotificationHelper.INSTANCE.getDatabase(context);
            Map entry = database.findLedgerByRoute(route);
            try {
                if (database.applyModuleAction(route, action) != null && entry != null) {
                    NotificationHelper.getNotificationManager(context).cancel((String) entry.get("id"), 0);
                }
            } catch (IOException e) {
                throw new SQLiteException(String.valueOf(e));
            }
        }
        return true;
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hashCodeOf(Object o) {
        return o != null ? o.hashCode() : 0;
    }
}
