/*
 * Runnable that holds one Flutter method call and its reply, and runs one of two handler groups
 * chosen by mode. Mode 0, set by the call-first constructor, handles module schedule, alert and
 * scope calls through ModuleScheduler and a PluginDelegate. Mode 1, set by the plugin-first
 * constructor, stores or prunes avatar data in the module database. Each group holds the
 * NotificationHelper.INSTANCE lock while it uses the plugin's context and storage. It then posts
 * the reply to the main thread, with a separate ReplyTask when any exception is thrown.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ModuleCallTask implements Runnable {
    /**
     * Fixed at construction; only the order of the constructor parameters decides it.
     */
    public final int mode;
    public final MethodCall call;
    public final NotificationPushPlugin plugin;
    public final MethodChannel.Result reply;

    /**
     * The plugin-first parameter order selects the avatar handlers.
     */
    public ModuleCallTask(NotificationPushPlugin plugin, MethodCall call, MethodChannel.Result reply) {
        this.mode = 1;
        this.plugin = plugin;
        this.call = call;
        this.reply = reply;
    }

    @Override
    public final void run() {
        int i = this.mode;
        // Stays null for calls that return nothing; only updateSchedules and
        // buildNotificationStatus set it before it is passed to ResultPoster.
        Map obj = null;
        switch (i) {
            case 0:
                MethodCall call = this.call;
                NotificationPushPlugin notificationPushPlugin = this.plugin;
                MethodChannel.Result result = this.reply;
                try {
                    NotificationHelper notificationHelper = NotificationHelper.INSTANCE;
                    // Locking the shared singleton serializes these calls with the avatar path and
                    // with any other code that locks the same object.
                    synchronized (notificationHelper) {
                        String method = call.method;
                        switch (method) {
                            case "removeModuleAlerts": {
                                Context context = notificationPushPlugin.context;
                                if (context == null) {
                                    // A missing context throws here. The catch below turns that
                                    // into the ReplyTask error reply rather than a success.
                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                    throw null;
                                }
                                Object identities = call.argument("identities");
                                // A missing argument throws NullPointerException here and is
                                // answered through the error path.
                                identities.getClass();
                                ModuleScheduler.replaceModuleAlarms(context, (List) identities);
                                break;
                            }
                            case "replaceModuleSchedules": {
                                Context context = notificationPushPlugin.context;
                                if (context == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                    throw null;
                                }
                                Object notifications = call.argument("notifications");
                                notifications.getClass();
                                List list = (List) notifications;
                                // retained is optional. When absent, an empty list is passed
                                // in its place.
                                List retained = (List) call.argument("retained");
                                obj = ModuleScheduler.updateSchedules(context, list, retained == null ? CollectionsKt.emptyList() : retained);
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
                                Context context = notificationPushPlugin.context;
                                if (context == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                    throw null;
                                }
                                Object scopes = call.argument("scopes");
                                scopes.getClass();
                                ModuleScheduler.replaceScopes(context, (List) scopes);
                                break;
                            }
                            // Any other method name lands here and saves the audience and scope
                            // strings through a PluginDelegate backed by the database.
                            default: {
                                Context context = notificationPushPlugin.context;
                                if (context == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                    throw null;
                                }
                                PluginDelegate pluginDelegate = new PluginDelegate(25, notificationHelper.getDatabase(context));
                                Object audienceArgument = call.argument("audience");
                                audienceArgument.getClass();
                                String audience = (String) audienceArgument;
                                Object scope = call.argument("scope");
                                scope.getClass();
                                pluginDelegate.saveScope(audience, (String) scope);
                                break;
                            }
                        }
                    }
                    // Replies are posted to the main looper because Flutter channel results must
                    // be sent on the platform thread.
                    NotificationHelper.mainHandler.post(new ResultPoster(result, obj, 1));
                    return;
                } catch (Exception e) {
                    // Any exception in the block above, including a missing argument or a failed
                    // cast, sends this reply instead of the success one.
                    NotificationHelper.mainHandler.post(new ReplyTask(2, result));
                    return;
                }
            default:
                // Mode 1: "putAvatarProjection" stores an avatar, and every other method name
                // prunes avatars by slot.
                NotificationPushPlugin notificationPushPlugin2 = this.plugin;
                MethodCall methodCall = this.call;
                MethodChannel.Result result2 = this.reply;
                try {
                    NotificationHelper notificationHelper2 = NotificationHelper.INSTANCE;
                    synchronized (notificationHelper2) {
                        Context context = notificationPushPlugin2.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        ModuleDatabase database = notificationHelper2.getDatabase(context);
                        Object audienceArgument = methodCall.argument("audience");
                        audienceArgument.getClass();
                        String audience = (String) audienceArgument;
                        if (methodCall.method.equals("putAvatarProjection")) {
                            Object slotArgument = methodCall.argument("slot");
                            slotArgument.getClass();
                            String slot = (String) slotArgument;
                            Object referenceArgument = methodCall.argument("reference");
                            referenceArgument.getClass();
                            String reference = (String) referenceArgument;
                            Object bytesArgument = methodCall.argument("bytes");
                            bytesArgument.getClass();
                            byte[] bytes = (byte[]) bytesArgument;
                            Object validUntil = methodCall.argument("validUntil");
                            validUntil.getClass();
                            // validUntil is read as any Number, so both Integer and Long values
                            // from the channel work; for example, Integer 42 becomes 42L.
                            database.storeAvatar(audience, slot, reference, bytes, ((Number) validUntil).longValue());
                        } else {
                            Object slots = methodCall.argument("slots");
                            slots.getClass();
                            database.pruneAvatars(audience, (List) slots);
                        }
                    }
                    // Uses a fresh main-looper Handler rather than NotificationHelper.mainHandler;
                    // both deliver the reply on the main thread.
                    new Handler(Looper.getMainLooper()).post(new ReplyTask(3, result2));
                    return;
                } catch (Exception e2) {
                    new Handler(Looper.getMainLooper()).post(new ReplyTask(4, result2));
                    return;
                }
        }
    }

    /**
     * The call-first parameter order selects mode 0, the schedule and scope handlers.
     */
    public ModuleCallTask(MethodCall call, NotificationPushPlugin plugin, MethodChannel.Result reply) {
        this.mode = 0;
        this.call = call;
        this.plugin = plugin;
        this.reply = reply;
    }
}
