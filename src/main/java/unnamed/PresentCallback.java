package unnamed;

import android.content.Context;
import android.net.Uri;
import java.util.LinkedHashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * Dart's shouldPresent answer for one message, or the fallback after 1500 ms: the first of the two
 * wins and shows (or only records) the message notification.
 */
public final class PresentCallback implements Function1 {
    private final Ref.BooleanRef handled;
    private final Context context;
    private final String audience;
    private final LinkedHashMap payload;
    private final Uri imageUri;

    public PresentCallback(Ref.BooleanRef handled, Context context, String audience, LinkedHashMap payload, Uri imageUri) {
        this.handled = handled;
        this.context = context;
        this.audience = audience;
        this.payload = payload;
        this.imageUri = imageUri;
    }

    @Override
    public Object invoke(Object present) {
        if (!handled.element) {
            handled.element = true;
            NotificationHelper.INSTANCE.showMessageNotification(context, audience, payload, (Boolean) present, imageUri);
        }
        return Unit.INSTANCE;
    }
}
