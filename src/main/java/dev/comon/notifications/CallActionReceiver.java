package dev.comon.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import unnamed.CallNotifications;

/**
 * The decline button of an incoming call (comon-notification://call/decline?aud=&call=&chat=): sends or
 * queues the callAction event and ends the call, so a repeated call push is not shown again.
 */
public final class CallActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data != null && CallNotifications.INSTANCE.handleCallAction(context, data)) {
            CallNotifications.INSTANCE.dismissCall(context, data.getQueryParameter("aud"), data.getQueryParameter("call"));
        }
    }
}
