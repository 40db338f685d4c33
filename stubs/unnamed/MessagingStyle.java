// Stand-in for androidx.core NotificationCompat.MessagingStyle (AAR-only): the user, the messages and the
// conversation fields the code sets, turned into the platform Notification.MessagingStyle.
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import androidx.core.app.Person;
import java.util.ArrayList;

/**
 * Unlike NotificationCompat.MessagingStyle, this keeps no historic messages and no message extras,
 * so toPlatform copies only the title, group flag and each message's text, time, sender and data.
 */
public final class MessagingStyle {
    public final Person user;
    public final ArrayList<Message> messages = new ArrayList<>();
    public boolean isGroupConversation;
    public CharSequence conversationTitle;

    public MessagingStyle(Person user) {
        this.user = user;
    }

    /** NotificationCompat.MessagingStyle.Message. */
    public static final class Message {
        public final CharSequence text;
        public final long time;
        public final Person person;
        public String dataMimeType;
        public Uri dataUri;

        public Message(CharSequence text, long time, Person person) {
            this.text = text;
            this.time = time;
            this.person = person;
        }
    }

    Notification.MessagingStyle toPlatform(Context context) {
        Notification.MessagingStyle style = new Notification.MessagingStyle(NotificationBuilder.person(context, user));
        style.setConversationTitle(conversationTitle);
        style.setGroupConversation(isGroupConversation);
        for (Message m : messages) {
            Notification.MessagingStyle.Message message = new Notification.MessagingStyle.Message(m.text, m.time,
                    (android.app.Person) (m.person != null ? NotificationBuilder.person(context, m.person) : null));
            if (m.dataUri != null) {
                message.setData(m.dataMimeType, m.dataUri);
            }
            style.addMessage(message);
        }
        return style;
    }
}
