// Stand-in for androidx.core NotificationCompat.CallStyle (AAR-only), under the code's name: b = call type
// (1 incoming), c = the caller, d = answer intent, e = decline intent; built as the platform CallStyle.
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class tq0 {
    public int b;
    public ms0 c;
    public PendingIntent d;
    public PendingIntent e;

    Notification.CallStyle toPlatform(Context context) {
        return Notification.CallStyle.forIncomingCall(NotificationBuilder.person(context, c), e, d);
    }
}
