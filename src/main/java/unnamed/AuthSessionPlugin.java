/*
 * Connects a Flutter method channel to an in-browser sign-in tab: "authenticate" opens the URL,
 * and "cancel" closes a session that is still open. When the browser passes the supportsCustomTabs
 * check, the URL opens as an auth tab started for a result. The caller's Result is held in
 * pendingResult until onActivityResult replies with the redirect URI or "cancelled", or a full
 * detach from the activity replies "cancelled". Otherwise a plain custom tab opens and the call is
 * answered at once. The engine binding owns the channel, and the activity binding registers the
 * result listener and supplies the Activity used to launch and finish tabs.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.Map;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.PluginRegistry;

public final class AuthSessionPlugin
        implements EngineLifecycleListener,
        ActivityAware,
        MethodChannel.MethodCallHandler,
        PluginRegistry.ActivityResultListener {
    /**
     * Created in onAttachedToEngine and cleared in onDetachedFromEngine.
     */
    public MethodChannel channel;
    /**
     * Null while no activity is attached; authenticate then answers "unavailable".
     */
    public ActivityPluginBinding activityBinding;
    /**
     * Non-null only while an auth tab is open. Clearing it before replying means each caller is
     * answered once, and it also acts as the busy flag for authenticate.
     */
    public MethodChannel.Result pendingResult;

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the auth tab started by this plugin uses this request code.
        if (requestCode != 17229) {
            return false;
        }
        // The pending result is cleared before replying, so a second result with this code finds
        // null and is only consumed.
        MethodChannel.Result result = this.pendingResult;
        if (result == null) {
            // Returns true so the event is still treated as handled, for example after a detach
            // has already answered "cancelled".
            return true;
        }
        this.pendingResult = null;
        // data can be null when the tab closes without a redirect.
        Uri uri = data != null ? data.getData() : null;
        Map map;
        // A redirect counts as a callback only when the tab reports OK and returns a URI.
        // Anything else, including a back press, is reported as cancelled.
        if (resultCode == Activity.RESULT_OK && uri != null) {
            map =
                    MapUtils.mapOf(
                            new KeyValuePair[]{
                                    new KeyValuePair("result", "callback"),
                                    new KeyValuePair("uri", uri.toString()),
                            });
        } else {
            map = Collections.singletonMap("result", "cancelled");
            map.getClass();
        }
        result.success(map);
        return true;
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        // getClass() throws NullPointerException on a null argument, so it works as a non-null
        // check; the same pattern recurs throughout this class.
        binding.getClass();
        this.activityBinding = binding;
        // Registering the listener lets onActivityResult receive the auth tab's result.
        binding.addActivityResultListener(this);
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        binding.getClass();
        MethodChannel methodChannel =
                new MethodChannel(binding.getBinaryMessenger(), "comon/auth_session");
        methodChannel.setMethodCallHandler(this);
        this.channel = methodChannel;
    }

    @Override
    public final void onDetachedFromActivity() {
        // Uses the config-change path to unregister the listener and drop the binding. It then
        // answers any open session "cancelled", because its result can no longer reach this
        // listener.
        onDetachedFromActivityForConfigChanges();
        MethodChannel.Result pending = this.pendingResult;
        if (pending != null) {
            Map<String, String> cancelled = Collections.singletonMap("result", "cancelled");
            cancelled.getClass();
            pending.success(cancelled);
        }
        this.pendingResult = null;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // Also called from onDetachedFromActivity, so it must tolerate a binding that is already
        // null.
        ActivityPluginBinding binding = this.activityBinding;
        if (binding != null) {
            binding.removeActivityResultListener(this);
        }
        this.activityBinding = null;
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        binding.getClass();
        MethodChannel methodChannel = this.channel;
        if (methodChannel != null) {
            // A null handler stops the channel from dispatching further calls to this plugin.
            methodChannel.setMethodCallHandler(null);
        }
        this.channel = null;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        call.getClass();
        String method = call.method;

        if (method.equals("authenticate")) {
            String urlString = (String) call.argument("url");
            Uri url = urlString != null ? Uri.parse(urlString) : null;
            String callbackScheme = (String) call.argument("callbackScheme");
            // All three must be present and the scheme non-empty; for example, callbackScheme ""
            // falls through to the invalidArguments error below.
            if (url != null && callbackScheme != null && callbackScheme.length() != 0) {
                // Only one auth tab may be open at a time. A second authenticate gets a "busy"
                // error and does not disturb the first caller.
                if (pendingResult != null) {
                    result
                            .error("busy", "An authentication session is already open.", null);
                    return;
                }
                ActivityPluginBinding binding = this.activityBinding;
                Activity activity = binding != null ? binding.getActivity() : null;
                String packageName = null;
                if (activity != null) {
                    packageName = CustomTabsHelper.getPackageNameToUse(activity, null);
                }
                // A null package name from the helper is handled the same way as a missing
                // activity and answered "unavailable".
                if (activity == null || packageName == null) {
                    Map<String, String> unavailable = Collections.singletonMap(
                            "result",
                            "unavailable");
                    unavailable.getClass();
                    result.success(unavailable);
                    return;
                }
                try {
                    // When this check passes, the auth-tab path below runs and waits for a result.
                    // Otherwise a plain tab opens, and no redirect comes back to this plugin.
                    if (CustomTabsHelper.supportsCustomTabs(activity, packageName)) {
                        Intent launchAuthTab = new Intent("android.intent.action.VIEW");
                        String LAUNCH_AUTH_TAB = "androidx.browser.auth.extra.LAUNCH_AUTH_TAB";
                        launchAuthTab.putExtra(LAUNCH_AUTH_TAB, true);
                        String SESSION = "android.support.customtabs.extra.SESSION";
                        // A newly built intent has no extras, so this branch always runs and adds
                        // the session extra with a null binder.
                        if (!launchAuthTab.hasExtra(SESSION)) {
                            Bundle extras = new Bundle();
                            extras.putBinder(SESSION, null);
                            launchAuthTab.putExtras(extras);
                        }
                        Bundle startAnimationBundle = new Bundle();
                        launchAuthTab.putExtras(startAnimationBundle);
                        launchAuthTab.setPackage(packageName);
                        launchAuthTab.setData(url);
                        String REDIRECT_SCHEME = "androidx.browser.auth.extra.REDIRECT_SCHEME";
                        // The auth tab uses this scheme to recognise the redirect that ends the
                        // session; the redirect URI then arrives as the result data in
                        // onActivityResult.
                        launchAuthTab.putExtra(REDIRECT_SCHEME, callbackScheme);
                        // Stored before launching so the result listener can find it. If the
                        // launch throws, the catch block below clears it again.
                        this.pendingResult = result;
                        // This request code must match the check in onActivityResult and the
                        // finishActivity call in cancel.
                        activity.startActivityForResult(launchAuthTab, 17229);
                        return;
                    }
                    // The plain-tab fallback uses startActivity, so no result is delivered. The
                    // caller gets "openedInBrowser" immediately and pendingResult is left
                    // untouched.
                    ServiceLauncher customTab = new CustomTabsIntentBuilder(1).build();
                    Intent tabIntent = (Intent) customTab.intent;
                    tabIntent.setPackage(packageName);
                    tabIntent.setData(url);
                    activity.startActivity(tabIntent, (Bundle) customTab.startAnimationBundle);
                    Map<String, String> openedInBrowser =
                            Collections.singletonMap(
                                    "result",
                                    "openedInBrowser");
                    openedInBrowser.getClass();
                    result.success(openedInBrowser);
                    return;
                } catch (RuntimeException e) {
                    // If startActivityForResult threw after pendingResult was set, clearing it
                    // frees the busy slot. The "unavailable" reply below then becomes the only
                    // answer for this caller.
                    MethodChannel.Result pending = this.pendingResult;
                    if (pending == result) {
                        this.pendingResult = null;
                    }
                }
                Map<String, String> unavailable = Collections.singletonMap("result", "unavailable");
                unavailable.getClass();
                result.success(unavailable);
                return;
            }
            result.error("invalidArguments", null, null);
            return;
        }
        if (method.equals("cancel")) {
            // The tab is finished only when a session is open. The cancel call itself always
            // replies null, and the pending authenticate caller is not answered here.
            if (pendingResult != null) {
                ActivityPluginBinding binding = this.activityBinding;
                if (binding != null) {
                    Activity activity = binding.getActivity();
                    if (activity != null) {
                        activity.finishActivity(17229);
                    }
                }
            }
            result.success(null);
            return;
        }
        // Any other method name is reported back as not implemented.
        result.notImplemented();
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        binding.getClass();
        // Re-adds the listener after a configuration change. pendingResult survives because the
        // config-change detach does not touch it.
        this.activityBinding = binding;
        binding.addActivityResultListener(this);
    }
}
