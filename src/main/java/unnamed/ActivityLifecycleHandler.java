/*
 * Reacts to activity lifecycle events in one of two modes fixed by the constructor. The
 * no-argument constructor gives mode 1, which acts only in onActivityCreated. There it reads a
 * message id from the launching intent's extras and skips ids it has already seen. It then logs a
 * "_no" event from the intent's analytics bundle. The tracker constructor gives mode 0, which acts
 * only in onActivityStopped and ends every capture of the tracker. Every other callback returns
 * without doing anything in either mode.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayDeque;
import java.util.Set;
import kotlin.collections.CollectionsKt;

/**
 * Mode 1 tracks opened notification messages, mode 0 stops running captures
 * of a {@link BackgroundTracker} when its activity goes to the background.
 */
public final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Selects the behaviour of every callback: 1 from the no-argument constructor, 0 from the
     * tracker constructor.
     */
    public final int mode;
    /**
     * Holds an ArrayDeque of seen message ids in mode 1 or a BackgroundTracker in mode 0; each
     * callback casts it according to mode, so mode and payload must always be set as a pair.
     */
    public final Object payload;

    public ActivityLifecycleHandler() {
        this.mode = 1;
        // 10 is only the initial capacity; ArrayDeque grows past it, so this does not limit how
        // many ids are kept.
        this.payload = new ArrayDeque<>(10);
    }

    private final void handleCreated(Activity activity) {}

    private final void handleDestroyed(Activity activity) {}

    private final void handlePaused(Activity activity) {}

    private final void handleSaveState(Activity activity, Bundle outState) {}

    private final void handleResumed(Activity activity) {}

    private final void handleStarted(Activity activity) {}

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Mode 0 has nothing to do when an activity is created.
        switch (this.mode) {
            case 0:
                return;
            default: {
                Intent intent = activity.getIntent();
                // Activities started without an intent skip both the duplicate check and the
                // analytics event.
                if (intent != null) {
                    ArrayDeque arrayDeque = (ArrayDeque) this.payload;
                    Bundle bundle = null;
                    try {
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            // The "google.message_id" key is preferred; "message_id" is read only
                            // when the first key is absent.
                            String messageId = extras.getString("google.message_id");
                            if (messageId == null) {
                                messageId = extras.getString("message_id");
                            }
                            // A null or empty id skips the duplicate check, but the analytics
                            // bundle is still read and may be logged.
                            if (!TextUtils.isEmpty(messageId)) {
                                // Each message is handled only once
                                if (arrayDeque.contains(messageId)) {
                                    return;
                                }
                                arrayDeque.add(messageId);
                            }
                            // The bundle stays null when the intent has no extras, so no event is
                            // logged in that case.
                            bundle = extras.getBundle("gcm.n.analytics_data");
                        }
                    } catch (RuntimeException e) {
                        Log.w("FirebaseMessaging", "Failed trying to get analytics data from Intent extras.", e);
                    }
                    // An event is logged only when the analytics bundle exists and its
                    // "google.c.a.e" entry is exactly "1".
                    if (bundle != null && "1".equals(bundle.getString("google.c.a.e"))) {
                        if (bundle != null) {
                            if ("1".equals(bundle.getString("google.c.a.tc"))) {
                                FirebaseAppInstance app = FirebaseAppInstance.getInstance();
                                app.checkNotDeleted();
                                // When an AnalyticsBridge component is registered, only
                                // ConversionTracking.track() runs and the method returns, so "_no"
                                // is not logged on that path.
                                if (app.components.get(AnalyticsBridge.class) != null) {
                                    ConversionTracking.track();
                                    return;
                                }
                                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                                    Log.d("FirebaseMessaging", "Received event with track-conversion=true. Setting user property and reengagement event");
                                }
                                // Without the analytics component, the code only warns and then
                                // falls through to log "_no".
                                Log.w("FirebaseMessaging", "Unable to set user property for conversion tracking:  analytics library is missing");
                            } else if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                                Log.d("FirebaseMessaging", "Received event with track-conversion=false. Do not set user property");
                            }
                        }
                        // Reached when conversion tracking is off or the analytics component is
                        // missing; the whole analytics bundle goes with the event.
                        CommonUtils.logEvent("_no", bundle);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // This callback and the ones below, up to onActivityStopped, do nothing in either mode.
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        switch (this.mode) {
            case 0: {
                // Mode 0 stops captures only when the bound activity itself goes to the
                // background.
                BackgroundTracker tracker = (BackgroundTracker) this.payload;
                ActivityPluginBinding activityPluginBinding = tracker.activityBinding;
                // A null binding compares the activity against null, so nothing is stopped;
                // configuration changes such as rotation are excluded, so captures survive a
                // recreate.
                if (activity == (activityPluginBinding != null ? activityPluginBinding.getActivity() : null) && !activity.isChangingConfigurations()) {
                    Set ids = tracker.captures.keySet();
                    // The keys are copied into a list first, so stopCapture can change the
                    // captures map without disturbing this loop.
                    for (Object id : CollectionsKt.toList(ids)) {
                        // Each key is read as a Number and converted to an int id; "background" is
                        // passed as the stop reason.
                        tracker.stopCapture(((Number) id).intValue(), "background");
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Binds the handler to a tracker; only onActivityStopped uses it.
     */
    public ActivityLifecycleHandler(BackgroundTracker tracker) {
        this.mode = 0;
        this.payload = tracker;
    }
}
