package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** Hands an FCM broadcast to the app's messaging service (FcmBroadcastProcessor.bindToService). */
public final class ServiceBinder {
    private ServiceBinder() {
    }

    /**
     * Starts the app's "com.google.firebase.MESSAGING_EVENT" service with the intent's extras (as a
     * foreground service when the broadcast was a foreground one). The task fails when the app has no
     * such service or may not start it.
     */
    public static Response launch(Context context, Intent intent, boolean foreground) {
        Response task = new Response();
        Intent service = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()).putExtras(intent);
        android.content.pm.ResolveInfo resolved = context.getPackageManager().resolveService(service, 0);
        if (resolved == null) {
            task.setException(new IllegalStateException("No messaging service"));
            return task;
        }
        service.setComponent(new ComponentName(resolved.serviceInfo.packageName, resolved.serviceInfo.name));
        try {
            if (foreground) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
            task.setResult(null);
        } catch (RuntimeException e) {
            task.setException(e);
        }
        return task;
    }
}
