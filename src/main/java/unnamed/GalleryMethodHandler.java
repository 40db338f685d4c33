/*
 * Routes Flutter method-channel calls for media gallery features to the shared plugin state. With
 * kind 0, every call is posted to the plugin's handler without being examined. Any other kind
 * dispatches on the method name to answer permission requests, start a picker activity or save
 * media. Picks and some saves store their Result on the plugin, in pendingPicker or pendingSaves,
 * and return without replying. Saves and unrecognised methods run as tasks posted to
 * plugin.handler. A missing handler or context throws Kotlin's
 * UninitializedPropertyAccessException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class GalleryMethodHandler implements MethodChannel.MethodCallHandler {
    public final int kind;
    public final MediaGalleryPlugin plugin;

    public GalleryMethodHandler(MediaGalleryPlugin plugin, int kind) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Throws NullPointerException at once if call is null.
        call.getClass();
        switch (kind) {
            case 0 -> {
                Handler handler = plugin.handler;
                if (handler == null) {
                    // Throws Kotlin's UninitializedPropertyAccessException naming handler, so the
                    // throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("handler");
                    throw null;
                }

                // kind 0 posts with tag 1, while unrecognised methods in the other mode post with
                // tag 0.
                handler.post(new VideoMethodTask(plugin, call, result, 1));
            }

            default -> {
                String method = call.method;
                switch (method) {
                    case "deviceGalleryAccess" -> {
                        // Only a literal Boolean TRUE counts as a request; a missing or
                        // non-boolean argument passes false. The second flag is false here and
                        // true for manageDeviceGallery.
                        plugin.requestMediaPermission(Intrinsics.areEqual(call.argument("request"), Boolean.TRUE), false,
                                result);
                        return;
                    }

                    case "pickMediaSelection" -> {
                        ActivityPluginBinding binding = plugin.activityBinding;
                        Activity activity;
                        if (binding != null) {
                            activity = binding.getActivity();
                        } else {
                            activity = null;
                        }

                        // Only one picker at a time: a pending result or a missing activity fails
                        // with busy, and the new result is not stored.
                        if (plugin.pendingPicker != null || activity == null) {
                            result.error("busy", "Media picker unavailable", null);
                            return;
                        }

                        Number limitArgument = (Number) call.argument("limit");
                        // The limit defaults to 10 and then passes through RangesKt.coerceIn with bounds
                        // 1 and 10.
                        int limit = 10;
                        if (limitArgument != null) {
                            // intValue truncates fractional numbers, so 3.7 becomes 3 before
                            // clamping.
                            limit = limitArgument.intValue();
                        }

                        // For example, a limit of 25 becomes 10, and 0 or -5 becomes 1.
                        int maxItems = RangesKt.coerceIn(limit, 1, 10);
                        plugin.maxItems = maxItems;
                        // The result is stored before launching and is not answered on the success
                        // path of this method.
                        plugin.pendingPicker = result;

                        try {
                            activity.startActivityForResult(Utils.createPickIntent(activity, maxItems), 48291);
                        } catch (Exception e) {
                            // Clearing pendingPicker after a failed launch keeps later picks from
                            // being refused as busy.
                            plugin.pendingPicker = null;
                            result.error("unsupported", "Media picker unavailable", null);
                        }
                        return;
                    }

                    case "saveToGallery" -> {
                        ArrayList pendingSaves = plugin.pendingSaves;
                        // Any kind other than exactly video, including a missing kind, counts as
                        // not video.
                        boolean isVideo = Intrinsics.areEqual(call.argument("kind"), "video");
                        Object fileName = call.argument("fileName");
                        // fileName is required and a missing one throws NullPointerException here,
                        // while path, bytes and creationDate may be null.
                        fileName.getClass();
                        String path = (String) call.argument("path");
                        byte[] bytes = (byte[]) call.argument("bytes");
                        Number creationDate = (Number) call.argument("creationDate");
                        Long creationTime;
                        if (creationDate != null) {
                            // longValue truncates any fraction; a missing date stays null rather
                            // than becoming 0.
                            creationTime = creationDate.longValue();
                        } else {
                            creationTime = null;
                        }

                        GallerySaveRequest request = new GallerySaveRequest(
                                isVideo, (String) fileName, path, bytes, creationTime
                        );
                        // From API 29 on, the save is posted without checking
                        // WRITE_EXTERNAL_STORAGE.
                        if (Build.VERSION.SDK_INT >= 29) {
                            Handler handler = plugin.handler;
                            if (handler == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("handler");
                                throw null;
                            }

                            handler.post(new ThreeValueTask(plugin, result, request, 1));
                            return;
                        }

                        Context context = plugin.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }

                        // 0 is PackageManager.PERMISSION_GRANTED; on older versions, a granted
                        // permission posts the same task as the API 29 branch.
                        if (context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                            Handler handler = plugin.handler;
                            if (handler == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("handler");
                                throw null;
                            }

                            handler.post(new ThreeValueTask(plugin, result, request, 1));
                            return;
                        }

                        ActivityPluginBinding binding = plugin.activityBinding;
                        Activity activity;
                        if (binding != null) {
                            activity = binding.getActivity();
                        } else {
                            activity = null;
                        }

                        // Without an activity the permission can't be requested, so the call
                        // succeeds with "denied". Otherwise the request and its result wait in
                        // pendingSaves until the permission answer for code 48292.
                        if (activity != null) {
                            pendingSaves.add(new KeyValuePair(request, result));
                            // Only the first queued request asks for the permission.
                            if (pendingSaves.size() > 1) {
                                return;
                            }

                            activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                    48292);
                            return;
                        }

                        result.success("denied");
                        return;
                    }

                    case "manageDeviceGallery" -> {
                        // Unlike deviceGalleryAccess, this always asks for access and passes true
                        // as the second flag.
                        plugin.requestMediaPermission(true, true, result);
                        return;
                    }

                    default -> {
                        Handler handler = plugin.handler;
                        if (handler == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("handler");
                            throw null;
                        }

                        // VideoMethodTask receives the call itself, so it can read the method name
                        // and arguments.
                        handler.post(new VideoMethodTask(plugin, call, result, 0));
                    }
                }
            }
        }
    }
}
