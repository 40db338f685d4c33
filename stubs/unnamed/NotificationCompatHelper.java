// Stand-in for androidx.core NotificationManagerCompat (AAR-only): holds the platform NotificationManager,
// the only part the code reads (manager.areNotificationsEnabled()).
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationCompatHelper {
    public final NotificationManager manager;

    public NotificationCompatHelper(Context context) {
        manager = context.getSystemService(NotificationManager.class);
    }
}
