// Stand-in for androidx.core NotificationCompat.Builder (AAR-only), under the name and field names the code
// uses: it collects the fields and builds a real android.app.Notification through Notification.Builder.
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.content.LocusIdCompat;
import java.util.ArrayList;

public final class NotificationBuilder {
    private final Context context;
    private final String channelId;
    private final ArrayList<Notification.Action> actions = new ArrayList<>();
    private Object style;
    private Bitmap largeIcon;
    /** The base notification: icon, when, deleteIntent and the flags set through setFlag. */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public PendingIntent fullScreenIntent;
    public int priority;
    public int visibility;
    public String category;
    public Bundle extras;
    public long timeoutAfter;
    public String groupKey;
    public boolean groupSummary;
    public String shortcutId;
    public LocusIdCompat locusId;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
    }

    /** Texts longer than 5120 characters are cut, as NotificationCompat does. */
    public static CharSequence sanitize(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    /** A MessagingStyle or a NotificationCompat.CallStyle. */
    public void setStyle(Object style) {
        this.style = style;
    }

    public void setLargeIcon(Bitmap bitmap) {
        largeIcon = bitmap;
    }

    public void setFlag(int flag, boolean on) {
        notification.flags = on ? notification.flags | flag : notification.flags & ~flag;
    }

    public void addAction(int icon, CharSequence title, PendingIntent intent) {
        actions.add(new Notification.Action.Builder(icon != 0 ? Icon.createWithResource(context, icon) : null, title, intent).build());
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
        // Of the base notification, only when, icon, deleteIntent and flags reach the platform
        // builder, while NotificationCompat.Builder also passes on its vibrate, lights and
        // defaults; showWhen is always true here, where the real builder lets callers turn it off.
        Notification.Builder b = new Notification.Builder(context, channelId)
                .setWhen(notification.when)
                .setShowWhen(true)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent)
                .setPriority(priority)
                .setVisibility(visibility)
                .setCategory(category)
                .setGroup(groupKey)
                .setGroupSummary(groupSummary)
                .setShortcutId(shortcutId)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        if (notification.icon != 0) {
            b.setSmallIcon(notification.icon);
        }
        if (fullScreenIntent != null) {
            b.setFullScreenIntent(fullScreenIntent, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0);
        }
        if (timeoutAfter > 0) {
            b.setTimeoutAfter(timeoutAfter);
        }
        if (locusId != null) {
            b.setLocusId(new android.content.LocusId(locusId.getId()));
        }
        if (largeIcon != null) {
            b.setLargeIcon(largeIcon);
        }
        if (extras != null) {
            b.addExtras(extras);
        }
        for (Notification.Action action : actions) {
            b.addAction(action);
        }
        // A style of any other type is dropped here, whereas NotificationCompat.Builder applies
        // any NotificationCompat.Style it is given.
        if (style instanceof MessagingStyle) {
            b.setStyle(((MessagingStyle) style).toPlatform(context));
        } else if (style instanceof NotificationCompat.CallStyle) {
            b.setStyle(((NotificationCompat.CallStyle) style).toPlatform(context));
        }
        Notification built = b.build();
        built.flags |= notification.flags;
        return built;
    }

    /** A compat Person as a platform Person. */
    public static android.app.Person person(Context context, Person p) {
        return new android.app.Person.Builder().setName(p.mName).setIcon(p.mIcon != null ? p.mIcon.toIcon(context) : null)
                .setUri(p.mUri).setKey(p.mKey).setBot(p.mIsBot).setImportant(p.mIsImportant).build();
    }
}
