/*
 * Packs several deferred jobs into one Runnable: the constructor stores up to four captured
 * objects and a branch number, and run later casts them to the types that branch needs and acts
 * once. Branches relay errors to result wrappers, answer media and video method calls, finish
 * drag-and-drop copies, forward network changes, start an outbox sender under a lock, capture
 * profile chunks, and hook a first-draw listener onto a window. All captured fields are final, so
 * an instance always runs the same work on the same inputs.
 */
package unnamed;

import android.content.ClipData;
import android.net.Network;
import android.view.DragAndDropPermissions;
import android.view.View;
import android.view.Window;

import com.cloudwebrtc.webrtc.utils.AnyThreadResult;
import com.cloudwebrtc.webrtc.utils.AnyThreadSink;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.sentry.IScopes;
import io.sentry.ProfileChunk;
import io.sentry.SentryOptions;
import io.sentry.android.core.EnvelopeFileObserverIntegration;
import io.sentry.util.AutoClosableReentrantLock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchRunnable implements Runnable {
  /** Captured values; their types depend on {@link #branch}. */
  public final Object target;
  /**
   * Selects the case in run; any value outside 0 to 8 falls to the window case.
   */
  public final int branch;
  public final Object argument;
  public final Object extra;
  public final Object payload;

  /**
   * Fixes branch 7; the path string goes into argument, not payload.
   */
  public DispatchRunnable(EnvelopeFileObserverIntegration target, IScopes extra, SentryOptions payload, String argument) {
    branch = 7;
    this.target = target;
    this.extra = extra;
    this.payload = payload;
    this.argument = argument;
  }

  @Override
  public final void run() {
    switch (branch) {
      case 0:
        AnyThreadResult.deliverError((AnyThreadResult) target, (String) argument, (String) extra, payload);
        break;
      case 1:
        AnyThreadSink.deliverError((AnyThreadSink) target, (String) argument, (String) extra, payload);
        break;
      case 2:
        {
          MediaGalleryPlugin plugin = (MediaGalleryPlugin) target;
          Throwable throwable = (Throwable) argument;
          MethodChannel.Result result = (MethodChannel.Result) extra;
          Object successValue = payload;
          // When the plugin is no longer attached, the result is never answered.
          if (plugin.attached) {
            if (throwable == null) {
              result.success(successValue);
            } else {
              PluginException pluginException = (throwable instanceof PluginException) ? (PluginException) throwable : null;
              // Uses the PluginException's code when present; any other throwable, or a null code,
              // reports "encoding".
              String code =
                  pluginException == null ? "encoding" : (pluginException.code == null ? "encoding" : pluginException.code);
              result.error(code, "Video operation failed", null);
            }
          }
        }
        break;
      case 3:
        {
          VideoControl control = (VideoControl) target;
          MethodChannel.Result result = (MethodChannel.Result) argument;
          MethodCall call = (MethodCall) extra;
          VideoPlayerPlugin owner = (VideoPlayerPlugin) payload;
          // A disposed control, missing player or recorded failure answers "closed" before the
          // method name is looked at.
          if (control.disposed || control.player == null || control.failure != null) {
            result.error("closed", null, null);
          } else {
            try {
              String method = call.method;
              switch (method) {
                  case "play":
                    {
                      // While the owner is paused, play is refused with "suspended" and the player
                      // is left untouched.
                      if (owner.paused) result.error("suspended", null, null);
                      else {
                        ExoPlayerImpl player = control.player;
                        if (player == null) {
                          Intrinsics.throwUninitializedPropertyAccessException("player");
                          throw null;
                        }
                        player.setPlayWhenReady(true);
                        result.success(null);
                      }
                      break;
                    }
                  case "pause":
                    {
                      ExoPlayerImpl player = control.player;
                      if (player == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                      }
                      player.setPlayWhenReady(false);
                      result.success(null);
                      break;
                    }
                  case "setVolume":
                    {
                      Number volumeArgument = (Number) call.argument("volume");
                      // A missing volume becomes -1 so it fails the range test; the abs test also
                      // rejects NaN and infinities, so only 0 to 1 inclusive passes, e.g. 0.5 is
                      // applied and 1.2 answers "invalidVolume".
                      float volume = volumeArgument == null ? -1.0F : volumeArgument.floatValue();
                      if (Math.abs(volume) <= Float.MAX_VALUE && 0.0F <= volume && volume <= 1.0F) {
                        control.volume = volume;
                        control.applyVolume();
                        result.success(null);
                      } else result.error("invalidVolume", null, null);
                      break;
                    }
                  case "setMuted":
                    {
                      // Only Boolean.TRUE mutes; a missing or non-boolean argument unmutes.
                      control.muted = Intrinsics.areEqual(call.argument("muted"), Boolean.TRUE);
                      control.applyVolume();
                      result.success(null);
                      break;
                    }
                  case "setPlaybackRate":
                    {
                      Number rateArgument = (Number) call.argument("rate");
                      float rate = rateArgument == null ? -1.0F : rateArgument.floatValue();
                      // Accepts 0.5 to 2.5 inclusive; a missing rate becomes -1 and answers
                      // "invalidRate", e.g. 1.5 is applied and 3.0 refused.
                      if (Math.abs(rate) <= Float.MAX_VALUE && 0.5F <= rate && rate <= 2.5F) {
                        ExoPlayerImpl player = control.player;
                        if (player == null) {
                          Intrinsics.throwUninitializedPropertyAccessException("player");
                          throw null;
                        }
                        player.setPlaybackSpeed(rate);
                        control.publishState();
                        result.success(null);
                      } else result.error("invalidRate", null, null);
                      break;
                    }
                  case "seek":
                    control.handleSeek(call, result); // owns the result
                    return;
                    default:
                    result.notImplemented();
                }
            } catch (Exception e) {
              // Any exception from the handled methods answers "playerFailed" instead of escaping
              // run.
              result.error("playerFailed", null, null);
            }
          }
        }
        break;
      case 4:
        {
          DragDropFilesPlugin plugin = (DragDropFilesPlugin) target;
          ClipData clipData = (ClipData) argument;
          DragAndDropPermissions permissions = (DragAndDropPermissions) extra;
          Map payloadMap = (LinkedHashMap) payload;
          // Items are copied before the permissions are released, since releasing them ends access
          // to the dropped content.
          ArrayList uris = plugin.copyClipItems(clipData);
          if (permissions != null) permissions.release();
          payloadMap.put("files", uris);
          // The map, now holding the copied URIs under "files", is handed to the main thread
          // through DispatchTask case 21.
          plugin.mainHandler.post(new DispatchTask(21, plugin, payloadMap));
        }
        break;
      case 5:
        {
          NetworkMonitor source = (NetworkMonitor) target;
          NetworkChangeCallback callback = (NetworkChangeCallback) argument;
          Network network = (Network) extra;
          Map snapshot = (Map) payload;
          // Only the callback that is still the active one reports.
          if (source.activeCallback == callback) source.onNetworkChanged(network, snapshot);
        }
        break;
      case 6:
        ((ResultHolder) target).result.error((String) argument, (String) extra, payload);
        break;
      case 7:
        {
          EnvelopeFileObserverIntegration integration = (EnvelopeFileObserverIntegration) target;
          IScopes scopes = (IScopes) extra;
          SentryOptions options = (SentryOptions) payload;
          String path = (String) argument;
          // The lock is closed on both paths, as with try-with-resources.
          AutoClosableReentrantLock lock = integration.startLock;
          // isClosed is read only while the lock is held, and the sender starts only if the
          // integration is still open.
          lock.acquire();
          try {
            if (!integration.isClosed) integration.startOutboxSender(scopes, options, path);
          } catch (Throwable e) {
            try {
              lock.close();
            } catch (Throwable closeError) {
              e.addSuppressed(closeError);
            }
            // The original error is rethrown, with any failure from closing the lock attached as
            // suppressed.
            throw e;
          }
          lock.close();
        }
        break;
      case 8:
        {
          io.sentry.android.core.AndroidContinuousProfiler profiler = (io.sentry.android.core.AndroidContinuousProfiler) target;
          IScopes scopes = (IScopes) argument;
          ProfileChunk.Builder chunk = (ProfileChunk.Builder) extra;
          SentryOptions options = (SentryOptions) payload;
          // A closed profiler drops the chunk without capturing it.
          if (!profiler.isClosed.get()) {
            ProfileChunk profileChunk =
                new ProfileChunk(
                    chunk.profilerId, chunk.chunkId, chunk.traceFile, chunk.measurements, chunk.timestamp, chunk.platform, options);
            // extra is not a constructor argument, so it is copied on afterwards.
            profileChunk.extra = chunk.extra;
            scopes.captureProfileChunk(profileChunk);
          }
        }
        break;
      default:
        {
          Window host = (Window) target;
          Window.Callback wrapper = (Window.Callback) argument;
          Runnable onFirstFrame = (Runnable) extra;
          io.sentry.android.core.BuildInfoProvider buildInfoProvider = (io.sentry.android.core.BuildInfoProvider) payload;
          // peekDecorView does not create the decor view; when none exists yet, nothing is
          // installed, not even the callback.
          View decorView = host.peekDecorView();
          if (decorView != null) {
            host.setCallback(wrapper);
            android.view.ViewTreeObserver.OnDrawListener listener =
                new io.sentry.android.core.internal.util.FirstDrawDoneListener(decorView, onFirstFrame);
            // Only a null check on the provider, which is not used further.
            buildInfoProvider.getClass();
            // Added after the callback is swapped in, so the wrapper is in place before the
            // first-draw listener can fire.
            decorView.getViewTreeObserver().addOnDrawListener(listener);
          }
        }
    }
  }

  /**
   * General constructor; the caller must pair branch with objects of the types that branch casts
   * to.
   */
  public DispatchRunnable(Object target, Object argument, Object extra, Object payload, int branch) {
    this.branch = branch;
    this.target = target;
    this.argument = argument;
    this.extra = extra;
    this.payload = payload;
  }
}
