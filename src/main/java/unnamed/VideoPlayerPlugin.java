/*
 * Bridges the "comon.video_player" method channel to VideoControl players kept by id.
 * onAttachedToEngine installs this class as the channel handler, and onMethodCall handles create,
 * capabilities and reset itself, closes players, and posts every other call onto the target
 * player's own handler. Activity binding registers lifecycle callbacks; losing the activity or
 * pausing it sets paused and posts a SeekTimeoutTask to each player, while resuming clears paused.
 * disposeAll empties the map and runs its completion callback once, either at once or through a
 * shared Countdown handed to each player.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry.SurfaceProducer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.view.TextureRegistry;
import kotlin.collections.CollectionsKt;

public final class VideoPlayerPlugin implements FlutterPlugin,
        MethodChannel.MethodCallHandler, ActivityAware, Application.ActivityLifecycleCallbacks {

    /**
     * Checked against activePlayers in create and reported as maxSessions by capabilities.
     */
    private static final int MAX_PLAYERS = 4;
    public Context context;
    public TextureRegistry textureRegistry;
    public MethodChannel channel;
    public Activity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Insertion order is kept, so loops over players follow creation order.
     */
    public final LinkedHashMap<Long, VideoControl> players = new LinkedHashMap<>();
    /**
     * Volatile, so a write here is visible to reads on other threads.
     */
    public volatile boolean paused;

    /**
     * Static, so the count is shared by every plugin instance and grows once per player that
     * reaches the map in create.
     */
    public static int activePlayers;

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding.getActivity();
        // Registered on the application so onActivityResumed and onActivityPaused fire;
        // releaseActivity unregisters it.
        binding.getActivity().getApplication().registerActivityLifecycleCallbacks(this);
        paused = false;
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Players are handed to disposal before the activity is released and before the channel
        // handler is cleared.
        disposeAll(new DefaultValueProvider(0));
        releaseActivity();
        channel.setMethodCallHandler(null);
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        releaseActivity();
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // Reattaching takes the first-attach path, which registers the callbacks again after
        // releaseActivity removed them.
        onAttachedToActivity(binding);
    }

    @Override
    public final void onDetachedFromActivity() {
        releaseActivity();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Only the bound activity changes paused; other activities of the application are ignored.
        if (this.activity == activity) {
            paused = false;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (this.activity != activity) {
            return;
        }

        paused = true;

        // Each task is posted on that player's own handler rather than run on this thread.
        for (VideoControl player : players.values()) {
            player.handler.post(new SeekTimeoutTask(player, 1));
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "create": {
                // Read through longArgument, so the id and size may arrive as any Number type.
                Long id = longArgument(call, "id");
                Long size = longArgument(call, "size");
                boolean duplicate = id != null && players.containsKey(id);
                // The capacity and duplicate checks come before argument checks, so with four
                // players counted even a call with a missing size gets "busy"; an id already in
                // the map also gets "busy".
                if (activePlayers >= MAX_PLAYERS || duplicate) {
                    result.error("busy", null, null);
                    return;
                }
                // A null id reaches here only when the count is below the limit; size must be
                // positive, so size 0 fails as invalidSource.
                if (id == null || size == null || size <= 0) {
                    result.error("invalidSource", null, null);
                    return;
                }
                VideoControl player;
                SurfaceProducer surface;
                try {
                    player = new VideoControl(this, id, size);
                    surface = player.surfaceProducer;
                } catch (Exception e) {
                    result.error("createFailed", null, null);
                    return;
                }
                // The player is mapped and counted before the surface is set up, so the failure
                // branch below has to remove the mapping.
                players.put(id, player);
                activePlayers++;
                try {
                    surface.setCallback(player);
                    surface.setSize(1, 1);
                    Surface view = surface.getSurface();
                    // Surface setup continues on the player's handler with the player, this plugin
                    // and the surface.
                    player.handler.post(new ThreeValueTask(player, this, view, 3));
                } catch (Exception e) {
                    player.runOrQueue(new DefaultValueProvider(0));
                    // The entry is removed only if the map still holds this same instance under
                    // the id.
                    if (players.get(id) == player) {
                        players.remove(id);
                    }
                    result.error("createFailed", null, null);
                    return;
                }
                // The reply carries the surface producer's id under "textureId".
                Map reply = Collections.singletonMap("textureId", surface.id());
                result.success(reply);
                return;
            }
            case "capabilities": {
                // A fixed map; maxSessions mirrors MAX_PLAYERS.
                Map capabilities = MapUtils.mapOf(new KeyValuePair("available", true), new KeyValuePair("protectedSource", true), new KeyValuePair("seek", true), new KeyValuePair("audio", true), new KeyValuePair("playbackRate", true), new KeyValuePair("maxSessions", Integer.valueOf(MAX_PLAYERS)));
                result.success(capabilities);
                return;
            }
            case "reset": {
                // The reply is left to ResultAction, which disposeAll runs once every player has
                // been handled.
                disposeAll(new ResultAction(0, result));
                return;
            }
        }

        // Every other method needs the id of a player still in the map.
        Long id = longArgument(call, "id");
        VideoControl player = id == null ? null : players.get(id);
        // Close of an unknown or absent id succeeds with null, so repeated close calls do not
        // fail; other methods get "closed".
        if (player == null) {
            if (!call.method.equals("close")) {
                result.error("closed", null, null);
            } else {
                result.success(null);
            }
            return;
        }

        if (call.method.equals("close")) {
            // The entry is removed before disposal starts, so later calls with this id get
            // "closed".
            players.remove(player.playerId);
            player.runOrQueue(new ResultAction(1, result));
            return;
        }

        // The call, its result and the player's owner are posted together to the player's handler.
        player.handler.post(new DispatchRunnable(player, result, call, player.owner, 3));
    }

    /** Reads a numeric argument as a {@link Long}, or {@code null} when it is absent. */
    private static Long longArgument(MethodCall call, String key) {
        Number number = (Number) call.argument(key);
        return number != null ? number.longValue() : null;
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        this.context = binding.applicationContext;
        this.textureRegistry = binding.textureRegistry;
        channel = new MethodChannel(binding.binaryMessenger, "comon.video_player");
        channel.setMethodCallHandler(this);
    }

    public final void disposeAll(Function0 onDisposed) {
        // The copy is taken first because the map is cleared on the next line.
        List<VideoControl> active = CollectionsKt.toList(players.values());
        players.clear();
        // With no players the callback runs at once, since no Countdown would ever reach it.
        if (active.isEmpty()) {
            onDisposed.invoke();
            return;
        }
        Countdown countdown = new Countdown();
        // For example, three players give a count of 3, and each of the three gets the same
        // Countdown.
        countdown.remaining = active.size();
        for (VideoControl player : active) {
            player.runOrQueue(new Options(0, countdown, onDisposed));
        }
    }

    public final void releaseActivity() {
        // Unregistering needs both an activity and its application to be non-null; the fields
        // below are reset in every case.
        if (activity != null) {
            Application app = activity.getApplication();
            if (app != null) {
                app.unregisterActivityLifecycleCallbacks(this);
            }
        }
        activity = null;
        paused = true;
        // Mirrors onActivityPaused: every remaining player gets a SeekTimeoutTask on its handler.
        for (VideoControl player : players.values()) {
            player.handler.post(new SeekTimeoutTask(player, 1));
        }
    }
}
