/*
 * Flutter plugin serving two method channels, one for video preparation and one for media gallery
 * work, running heavy tasks on a private worker thread and posting replies to the main thread.
 * onAttachedToEngine must run first: it sets the context, worker handler, staging store, preparer
 * and gallery that other methods read, and reading any still unset throws. Attaching to an
 * activity registers it for activity and permission results, which complete the pending picker
 * call, the pending permission request or the queue of saves waiting on permission. Detaching from
 * the activity fails or denies all of these so every call gets a reply.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.PluginRegistry;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;

public final class MediaGalleryPlugin implements FlutterPlugin, ActivityAware, PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {
    /**
     * Application context from the engine binding, set in onAttachedToEngine.
     */
    public Context context;
    public VideoStagingStore fileStore;
    /**
     * Posts onto the worker thread's looper; picker results and granted saves run there.
     */
    public Handler handler;
    public MediaPreparer videoPreparer;
    /**
     * Volatile so a change made on one thread is seen by others; true once both channels exist,
     * false after engine detach.
     */
    public volatile boolean attached;
    public MethodChannel videoChannel;
    public MethodChannel mediaChannel;
    /**
     * Main-looper handler; postResult sends replies through it because channel results are
     * answered on the platform thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ConcurrentHashMap selectedMedia = new ConcurrentHashMap<>();
    public ActivityPluginBinding activityBinding;
    /**
     * Picker call awaiting onActivityResult; cleared before it is answered so it is answered once.
     */
    public MethodChannel.Result pendingPicker;
    /**
     * Waiting result paired with the openSettings flag; while non-null, new permission requests
     * get a busy error.
     */
    public KeyValuePair pendingPermission;
    public MediaStoreGallery gallery;
    /**
     * Item cap handed to the picker result task; defaults to 10.
     */
    public int maxItems = 10;
    public HandlerThread workerThread;
    /**
     * Save requests (with their results) wait here for the storage permission outcome. Each entry is
     * answered exactly once by resolvePendingSaves.
     */
    public final ArrayList pendingSaves = new ArrayList<>();

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Bit 2 of the mask drops the value, bit 4 drops the error.
    public static void postResult(MediaGalleryPlugin plugin, MethodChannel.Result result, Object value, Exception error, int mask) {
        Object resultValue = (mask & 2) != 0 ? null : value;
        Exception resultError = (mask & 4) != 0 ? null : error;
        // Posted rather than sent inline so worker-thread callers can reply; mask 6 sets both bits
        // and posts a null value and a null error.
        plugin.mainHandler.post(new DispatchRunnable(plugin, resultError, result, resultValue, 2));
    }

    @Override
    public final boolean onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Any other request code returns false, leaving the result to other listeners.
        if (requestCode != 48291) {
            return false;
        } else {
            final MethodChannel.Result pickerResult = this.pendingPicker;
            // With no waiting call the result is still claimed but ignored.
            if (pickerResult == null) {
                return true;
            } else {
                // Cleared before replying so a repeated result cannot answer the same call twice.
                this.pendingPicker = null;
                // -1 is Activity.RESULT_OK; a cancel or missing data replies with an empty list.
                if (resultCode == -1 && data != null) {
                    int maxItems = this.maxItems;
                    Handler handler = this.handler;
                    if (handler != null) {
                        // The picked items are handled on the worker thread, capped by the
                        // maxItems read just above.
                        handler.post(new PickerResultTask(resultCode, data, maxItems, this, pickerResult));
                        return true;
                    } else {
                        // Kotlin lateinit check: throws when onAttachedToEngine has not set the
                        // handler; the throw null after it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("handler");
                        throw null;
                    }
                } else {
                    pickerResult.success(CollectionsKt.emptyList());
                    return true;
                }
            }
        }
    }

    @Override
    public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The getClass calls act as null checks, so a null array throws here.
        permissions.getClass();
        grantResults.getClass();
        String state = null;
        // Media permission outcome: the waiting call gets the gallery's fresh state, or null when
        // it came from an openSettings request.
        if (requestCode == 48293) {
            KeyValuePair request = this.pendingPermission;
            // Cleared before replying so the next request is no longer seen as busy.
            this.pendingPermission = null;
            if (request != null) {
                MethodChannel.Result result = (MethodChannel.Result) request.first;
                if (!(Boolean) request.second) {
                    MediaStoreGallery gallery = this.gallery;
                    if (gallery != null) {
                        state = gallery.getPermissionState();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("gallery");
                        throw null;
                    }
                }

                result.success(state);
            }

            return true;
        } else if (requestCode != 48292) {
            return false;
        } else {
            // An empty grant array counts as denied; otherwise the first entry decides, 0 being
            // PERMISSION_GRANTED.
            this.resolvePendingSaves(grantResults.length == 0 ? false : grantResults[0] == 0);
            return true;
        }
    }

    // Answers every queued save request once the permission outcome is known.
    public final void resolvePendingSaves(boolean granted) {
        ArrayList saves = this.pendingSaves;
        // Copies the queue and clears it before iterating, so saves added during replies land in a
        // fresh queue.
        List snapshot = CollectionsKt.toList(saves);
        saves.clear();
        for (KeyValuePair save : (List<KeyValuePair>) snapshot) {
            GallerySaveRequest request = (GallerySaveRequest) save.first;
            MethodChannel.Result result = (MethodChannel.Result) save.second;
            // Granted saves each post a task carrying the request and its result to the worker
            // thread; denied ones are answered at once with "denied".
            if (granted) {
                Handler handler = this.handler;
                if (handler != null) {
                    ThreeValueTask task = new ThreeValueTask(this, result, request, 1);
                    handler.post(task);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("handler");
                    throw null;
                }
            } else {
                result.success("denied");
            }
        }
    }

    /**
     * Decodes the image twice, first bounds only to learn its size, then at a power-of-two sample
     * size, and returns JPEG bytes at quality 75. Returns null when a stream cannot be opened, the
     * size is unknown or decoding yields no bitmap.
     */
    public final byte[] loadThumbnail(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sampleSize = 1;
            options.inJustDecodeBounds = true;
            Context boundsContext = this.context;
            if (boundsContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            InputStream boundsStream = boundsContext.getContentResolver().openInputStream(uri);
            if (boundsStream != null) {
                try {
                    BitmapFactory.decodeStream(boundsStream, null, options);
                } catch (Throwable e) {
                    // On failure the stream is closed with the exception attached, and the
                    // exception then propagates.
                    try {
                        throw e;
                    } finally {
                        CloseableKt.closeFinally(boundsStream, e);
                    }
                }
                boundsStream.close();
            }

            // A bounds pass that could not read the size leaves width or height at 0 or below, and
            // the method returns null.
            if (options.outWidth > 0 && options.outHeight > 0) {
                // Halve the decoded size until the longer side fits within 512 pixels.
                while (Math.max(options.outWidth, options.outHeight) / sampleSize > 512) {
                    // Example: 3000x2000 gives 3000 > 512, then 1500, then 750, then 375, so
                    // sampleSize is 8 and the decode is about 375x250.
                    sampleSize *= 2;
                }

                // The second pass decodes pixels, reusing the same options object with the new
                // sample size.
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize;
                Context imageContext = this.context;
                if (imageContext == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                InputStream imageStream = imageContext.getContentResolver().openInputStream(uri);
                if (imageStream != null) {
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(imageStream, null, options);
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(imageStream, e);
                        }
                    }
                    imageStream.close();
                    if (bitmap != null) {
                        try {
                            ByteArrayOutputStream output = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, output);
                            return output.toByteArray();
                        } finally {
                            // Recycled in finally so the bitmap's pixel memory is freed even if
                            // compression throws.
                            bitmap.recycle();
                        }
                    }
                }
            }

            return null;
        } catch (Throwable undeclared) {
            // Checked exceptions such as IOException leave unwrapped through rethrow, though the
            // method declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * Reports or requests media permission: replies at once with the current state when no request
     * is needed or possible, opens app settings when asked and allowed, and otherwise starts a
     * runtime request answered later by onRequestPermissionsResult. Only one request may be
     * pending at a time.
     */
    public final void requestMediaPermission(boolean requestIfRequired, boolean openSettings, MethodChannel.Result result) {
        MediaStoreGallery gallery = this.gallery;
        String state = null;
        if (gallery == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gallery");
            throw null;
        } else {
            String status = gallery.getPermissionState();
            ActivityPluginBinding binding = this.activityBinding;
            Activity activity;
            if (binding != null) {
                activity = binding.getActivity();
            } else {
                activity = null;
            }

            // Replies directly when not asked to request, when settings were not asked and the
            // state is already decided, when access is full, or with no activity; e.g.
            // requestIfRequired true, openSettings false, state "denied" replies "denied" with no
            // prompt.
            if (!requestIfRequired || (!openSettings && !status.equals("undetermined")) || status.equals("full") || activity == null) {
                // A settings call answered here gets null instead of the state.
                if (!openSettings) {
                    state = status;
                }

                result.success(state);
            } else {
                if (this.pendingPermission != null) {
                    result.error("busy", "Media permission request in progress", null);
                } else {
                    // Settings open directly when the state is denied or the SDK is below 34; on
                    // 34 and above with another state it falls through to a runtime request, later
                    // answered with null because openSettings is recorded.
                    if (openSettings && (status.equals("denied") || Build.VERSION.SDK_INT < 34)) {
                        try {
                            Context settingsContext = this.context;
                            if (settingsContext != null) {
                                Uri packageUri = Uri.fromParts("package", settingsContext.getPackageName(), null);
                                activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri));
                                // Settings give no result back, so the call answers null right
                                // after launching them.
                                result.success(null);
                                return;
                            }

                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        } catch (Exception e) {
                            result.error("unsupported", "Media permission settings unavailable", null);
                            return;
                        }
                    }

                    // Stored before requesting so onRequestPermissionsResult finds the result;
                    // second holds openSettings.
                    this.pendingPermission = new KeyValuePair(result, openSettings);
                    try {
                        if (this.gallery == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gallery");
                            throw null;
                        }

                        int sdkInt = Build.VERSION.SDK_INT;
                        // SDK 34 and above asks for images, video and the user-selected access
                        // permission; 33 asks for images and video; older versions ask to read
                        // external storage.
                        String[] perms = sdkInt >= 34 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"} : (sdkInt >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE"});

                        activity.requestPermissions(perms, 48293);
                        MediaStoreGallery requestedGallery = this.gallery;
                        if (requestedGallery != null) {
                            // Records in the gallery's preferences that a request was made; apply
                            // writes asynchronously.
                            requestedGallery.preferences.edit().putBoolean("requested", true).apply();
                            return;
                        }

                        Intrinsics.throwUninitializedPropertyAccessException("gallery");
                        throw null;
                    } catch (Exception e) {
                        // Cleared on failure so later requests are not rejected as busy.
                        this.pendingPermission = null;
                        result.error("unsupported", "Media permission request unavailable", null);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        binding.getClass();
        // Registers for both result kinds; onReattachedToActivityForConfigChanges reuses this
        // method.
        this.activityBinding = binding;
        binding.addActivityResultListener(this);
        binding.addRequestPermissionsResultListener(this);
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        flutterPluginBinding.getClass();
        Context applicationContext = flutterPluginBinding.applicationContext;
        applicationContext.getClass();
        this.context = applicationContext;
        // Dedicated worker thread whose looper backs handler; the same handler is given to the
        // video preparer.
        HandlerThread thread = new HandlerThread("ExampleVideoPreparation");
        thread.start();
        this.workerThread = thread;
        HandlerThread handlerThread = this.workerThread;
        if (handlerThread == null) {
            Intrinsics.throwUninitializedPropertyAccessException("worker");
            throw null;
        }
        Looper looper = handlerThread.getLooper();
        this.handler = new Handler(looper);
        Context storeContext = this.context;
        if (storeContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        this.fileStore = new VideoStagingStore(storeContext);
        Context preparerContext = this.context;
        if (preparerContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        VideoStagingStore store = this.fileStore;
        if (store == null) {
            Intrinsics.throwUninitializedPropertyAccessException("files");
            throw null;
        }
        Handler handler = this.handler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("handler");
            throw null;
        }
        this.videoPreparer = new MediaPreparer(preparerContext, store, handler);
        Context galleryContext = this.context;
        if (galleryContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        this.gallery = new MediaStoreGallery(galleryContext);
        this.videoChannel = new MethodChannel(flutterPluginBinding.binaryMessenger, "comon.cdlib_video_preparation");
        this.mediaChannel = new MethodChannel(flutterPluginBinding.binaryMessenger, "comon.cdlib_media");
        // Set before the handlers are installed, so calls on either channel find the plugin
        // attached.
        this.attached = true;
        MethodChannel video = this.videoChannel;
        if (video == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoChannel");
            throw null;
        }
        // Both channels use the same handler class, told apart by the 0 or 1 argument.
        video.setMethodCallHandler(new GalleryMethodHandler(this, 0));
        MethodChannel media = this.mediaChannel;
        if (media == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mediaChannel");
            throw null;
        }
        media.setMethodCallHandler(new GalleryMethodHandler(this, 1));
    }

    @Override
    public final void onDetachedFromActivity() {
        // Runs the config-change cleanup, then fails the pending picker and permission request and
        // denies queued saves, so no call is left unanswered.
        this.onDetachedFromActivityForConfigChanges();
        MethodChannel.Result picker = this.pendingPicker;
        if (picker != null) {
            picker.error("cancelled", "Media picker closed", null);
        }

        this.pendingPicker = null;
        KeyValuePair request = this.pendingPermission;
        if (request != null) {
            MethodChannel.Result result = (MethodChannel.Result) request.first;
            if (result != null) {
                result.error("cancelled", "Media permission request closed", null);
            }
        }

        this.pendingPermission = null;
        // Queued saves are answered "denied" because no activity remains to run the request.
        this.resolvePendingSaves(false);
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // Unregisters both listeners but leaves pending calls untouched, since the activity comes
        // back through onReattachedToActivityForConfigChanges.
        ActivityPluginBinding binding = this.activityBinding;
        if (binding != null) {
            binding.removeActivityResultListener(this);
        }

        binding = this.activityBinding;
        if (binding != null) {
            binding.removeRequestPermissionsResultListener(this);
        }

        this.activityBinding = null;
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        binding.getClass();
        // Cleared first, then both channel handlers are removed so no new calls arrive.
        this.attached = false;
        MethodChannel video = this.videoChannel;
        if (video == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoChannel");
            throw null;
        }
        video.setMethodCallHandler(null);
        MethodChannel media = this.mediaChannel;
        if (media == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mediaChannel");
            throw null;
        }
        media.setMethodCallHandler(null);
        Handler handler = this.handler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("handler");
            throw null;
        }
        // Posted to the worker thread, so it runs after the tasks already queued there.
        handler.post(new PluginRunnable(7, this));
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        binding.getClass();
        this.onAttachedToActivity(binding);
    }
}
