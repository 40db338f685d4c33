// Stand-in for androidx.core (AAR-only): NotificationCompat, here only its CallStyle; the builder and the
// messaging style stand in as unnamed.NotificationBuilder and unnamed.MessagingStyle.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import unnamed.NotificationBuilder;

public final class NotificationCompat {
    private NotificationCompat() {
    }

    /**
     * NotificationCompat.CallStyle: the call type (1 incoming), the caller and the answer and decline intents;
     * built as the platform CallStyle.
     */
    public static final class CallStyle {
        public int mCallType;
        public Person mPerson;
        public PendingIntent mAnswerIntent;
        public PendingIntent mDeclineIntent;

        public Notification.CallStyle toPlatform(Context context) {
            return Notification.CallStyle.forIncomingCall(NotificationBuilder.person(context, mPerson), mDeclineIntent,
                    mAnswerIntent);
        }
    }
}
