package dev.comon.notifications;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.util.LinkedHashMap;
import java.util.Map;
import unnamed.DeferredActionRunnable;
import unnamed.MapUtils;
import unnamed.ModuleScheduler;
import unnamed.NotificationHelper;
import unnamed.PreviewCodec;
import kotlin.collections.MapsKt;

/** Receives FCM data messages: an encrypted preview for an audience, decrypted with that audience's stored key and routed. */
public final class PushMessagingService extends FirebaseMessagingService {
    private static final String TAG = "PushMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String preview = data.get("preview");
        String audience = data.get("audience");
        LinkedHashMap<String, Object> header;
        LinkedHashMap<String, Object> payload;
        try {
            // As decryptTap does: the key id comes from the preview token itself.
            header = PreviewCodec.parseHeader(preview);
            byte[] key = NotificationHelper.INSTANCE.getDatabase(this).loadKey(audience, (String) MapsKt.getValue(header, "kid"));
            payload = PreviewCodec.decryptPreview(preview, audience, key);
        } catch (Exception e) {
            Log.w(TAG, "Dropped a push that could not be decrypted", e);
            return;
        }
        route(this, audience, payload, header, null);
    }

    /**
     * Hands a decrypted push on: a module_schedule is stored as a module schedule (the header's kid as the
     * delivered challenge), every other action is presented by DeferredActionRunnable on the main thread.
     */
    public static void route(Context context, String audience, LinkedHashMap<String, Object> payload, LinkedHashMap<String, Object> header, Uri image) {
        if ("module_schedule".equals(payload.get("action"))) {
            try {
                ModuleScheduler.scheduleModuleAlert(context, audience, (String) header.get("kid"), payload);
            } catch (Exception e) {
                Log.w(TAG, "Dropped a module schedule", e);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new DeferredActionRunnable(payload, context, audience, header, image));
        }
    }
}
