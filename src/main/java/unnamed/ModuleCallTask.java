package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodCall;

import java.util.List;
import java.util.Map;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one channel call off the main thread. Which constructor is used picks the mode: (plugin,
 * call, reply) gives 1 and (call, plugin, reply) gives 0.
 */
public final class ModuleCallTask implements Runnable {
    public final int mode;
    public final MethodCall call;
    public final NotificationPushPlugin plugin;
    public final io.flutter.plugin.common.a reply;

    public ModuleCallTask(NotificationPushPlugin plugin, MethodCall call, io.flutter.plugin.common.a reply) {
        this.mode = 1;
        this.plugin = plugin;
        this.call = call;
        this.reply = reply;
    }

    @Override
    public final void run() {
        int i = this.mode;
        Map obj = null;
        switch (i) {
            case 0:
                MethodCall call = this.call;
                NotificationPushPlugin notificationPushPlugin = this.plugin;
                io.flutter.plugin.common.a result = this.reply;
                try {
                    NotificationHelper notificationHelper = NotificationHelper.INSTANCE;
                    // All work holds the NotificationHelper.INSTANCE lock, so concurrent calls to
                    // the schedules and the database run one at a time.
                    synchronized (notificationHelper) {
                        String str = call.method;
                        switch (str) {
                            case "removeModuleAlerts": {
                                Context context3 = notificationPushPlugin.context;
                                if (context3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                    throw null;
                                }
                                Object argument6 = call.argument("identities");
                                // A missing required argument throws here. The catch below then
                                // posts the error reply instead.
                                argument6.getClass();
                                ModuleScheduler.replaceModuleAlarms(context3, (List) argument6);
                                break;
                            }
                            case "replaceModuleSchedules": {
                                Context context4 = notificationPushPlugin.context;
                                if (context4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                    throw null;
                                }
                                Object argument8 = call.argument("notifications");
                                argument8.getClass();
                                List list = (List) argument8;
                                // retained is optional. When absent, Collections2.EMPTY is passed
                                // in its place.
                                List retained = (List) call.argument("retained");
                                obj = ModuleScheduler.updateSchedules(context4, list, retained == null ? CollectionsKt.emptyList() : retained);
                                break;
                            }
                            case "pendingModuleSchedules": {
                                Context context = notificationPushPlugin.context;
                                if (context == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                    throw null;
                                }
                                obj = ModuleScheduler.buildNotificationStatus(context);
                                break;
                            }
                            case "retainModuleScopes": {
                                Context context2 = notificationPushPlugin.context;
                                if (context2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                    throw null;
                                }
                                Object argument3 = call.argument("scopes");
                                argument3.getClass();
                                ModuleScheduler.replaceScopes(context2, (List) argument3);
                                break;
                            }
                            // Every other method name lands here and needs both audience and scope
                            // as strings.
                            default: {
                                Context context5 = notificationPushPlugin.context;
                                if (context5 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                    throw null;
                                }
                                PluginDelegate pluginDelegate = new PluginDelegate(25, notificationHelper.getDatabase(context5));
                                Object argument = call.argument("audience");
                                argument.getClass();
                                String str2 = (String) argument;
                                Object argument2 = call.argument("scope");
                                argument2.getClass();
                                pluginDelegate.saveScope(str2, (String) argument2);
                                break;
                            }
                        }
                    }
                    // The reply is posted to the main thread because Flutter results must be
                    // delivered there. obj stays null except for the two cases that produce a
                    // value.
                    NotificationHelper.mainHandler.post(new ResultPoster(result, obj, 1));
                    return;
                } catch (Exception e) {
                    NotificationHelper.mainHandler.post(new ReplyTask(2, result));
                    return;
                }
            default:
                NotificationPushPlugin notificationPushPlugin2 = this.plugin;
                MethodCall methodCall = this.call;
                io.flutter.plugin.common.a result2 = this.reply;
                try {
                    NotificationHelper notificationHelper2 = NotificationHelper.INSTANCE;
                    synchronized (notificationHelper2) {
                        Context context5 = notificationPushPlugin2.context;
                        if (context5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        ModuleDatabase database = notificationHelper2.getDatabase(context5);
                        Object argument9 = methodCall.argument("audience");
                        argument9.getClass();
                        String str4 = (String) argument9;
                        // Only putAvatarProjection stores. Any other method name in mode 1 prunes
                        // the audience's avatars down to the given slots.
                        if (methodCall.method.equals("putAvatarProjection")) {
                            Object argument10 = methodCall.argument("slot");
                            argument10.getClass();
                            String str5 = (String) argument10;
                            Object argument11 = methodCall.argument("reference");
                            argument11.getClass();
                            String str6 = (String) argument11;
                            Object argument12 = methodCall.argument("bytes");
                            argument12.getClass();
                            byte[] bArr = (byte[]) argument12;
                            // Taken as Number because the channel may deliver a Dart int as
                            // Integer or Long.
                            Object argument13 = methodCall.argument("validUntil");
                            argument13.getClass();
                            database.storeAvatar(str4, str5, str6, bArr, ((Number) argument13).longValue());
                        } else {
                            Object argument14 = methodCall.argument("slots");
                            argument14.getClass();
                            database.pruneAvatars(str4, (List) argument14);
                        }
                    }
                    new Handler(Looper.getMainLooper()).post(new ReplyTask(3, result2));
                    return;
                } catch (Exception e2) {
                    new Handler(Looper.getMainLooper()).post(new ReplyTask(4, result2));
                    return;
                }
        }
    }

    public ModuleCallTask(MethodCall call, NotificationPushPlugin plugin, io.flutter.plugin.common.a reply) {
        this.mode = 0;
        this.call = call;
        this.plugin = plugin;
        this.reply = reply;
    }
}
