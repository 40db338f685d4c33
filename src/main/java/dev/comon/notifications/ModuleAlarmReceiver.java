package dev.comon.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import unnamed.ModuleScheduler;

/** A module schedule's alarm (comon-notification://module-alarm/<id>, armed by ModuleScheduler.scheduleAlarm). */
public final class ModuleAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        String id = data != null ? data.getLastPathSegment() : null;
        if (id != null) {
            // On the main thread, where presenting may ask Dart through the method channel.
            ModuleScheduler.onModuleAlarm(context, id);
        }
    }
}
