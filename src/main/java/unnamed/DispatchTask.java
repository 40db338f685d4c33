/*
 * Runs one of many small deferred actions chosen by an integer kind, so one Runnable type can be
 * posted to handlers, executors or threads for all of them. The constructor stores the kind with a
 * target and an argument, and run() casts both to the types that kind expects and performs the
 * action. Most kinds deliver a value, error or event to a Flutter result or event sink. Others
 * handle audio capture, audio routing, video surfaces, shared files, lazy providers and thread
 * setup. Some kinds schedule further instances: kind 9 posts kind 8, and kind 23 posts kind 25 to
 * the main handler.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRouting;
import android.net.Uri;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Surface;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;
import com.cloudwebrtc.webrtc.utils.AnyThreadResult;
import com.cloudwebrtc.webrtc.utils.AnyThreadSink;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 28 have their own cases and any other value takes
     * the default branch.
     */
    public final int kind;
    /**
     * Receiver of the action; its expected type depends on kind, and a mismatched type makes run()
     * throw ClassCastException at the cast.
     */
    public final Object target;
    /**
     * Payload for the action, cast per kind like target; kind 13 accepts a null surface and
     * handles it as a cleared surface.
     */
    public final Object argument;

    public DispatchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Assigned only in kind 13, where it is used as both the width and the height passed with
        // the new surface.
        final int surfaceSize;
        switch (kind) {
            case 0:
                // Kinds 0 and 1 hand the stored value to a helper on whichever thread runs this
                // task.
                AnyThreadResult.deliverSuccess((AnyThreadResult) this.target, this.argument);
                return;
            case 1:
                AnyThreadSink.deliverSuccess((AnyThreadSink) this.target, this.argument);
                return;
            case 2:
                LockedRunner runner = (LockedRunner) this.target;
                Command command = (Command) this.argument;
                // The tracker is marked before the lock is taken, so marking never waits on the
                // guard. Then prepare and the command run while guard.lock is held, which
                // serialises the command with other code that locks it.
                runner.tracker.mark();
                Guard guard = runner.guard;
                synchronized (guard.lock) {
                    guard.prepare();
                    command.run();
                }
                return;
            case 3:
                AudioCapture audioCapture = (AudioCapture) this.target;
                AudioRecord audioRecord = (AudioRecord) this.argument;
                // Fills 1920-byte frames until recording is cleared; the flag is checked again
                // between reads, so a stop takes effect once the current read returns.
                while (audioCapture.recording) {
                    byte[] frame = new byte[1920];
                    int filled = 0;
                    while (audioCapture.recording && filled < 1920) {
                        int read = audioRecord.read(frame, filled, 1920 - filled);
                        // A negative read ends the capture loop. The sink is told only if
                        // recording was still on, so a deliberate stop is not reported as a
                        // failure.
                        if (read < 0) {
                            if (audioCapture.recording) {
                                audioCapture.sink.invoke();
                            }
                            return;
                        } else if (read == 0) {
                            break;
                        } else {
                            filled += read;
                        }
                    }
                    // Rounds down to whole 16-bit samples. For example, filled 1001 gives usable
                    // 1000, and the odd trailing byte is dropped rather than carried into the next
                    // frame.
                    int usable = filled - (filled % 2);
                    if (usable > 0) {
                        // Only a partial frame is copied, so full frames are passed on without an
                        // extra allocation.
                        if (usable != 1920) {
                            frame = Arrays.copyOf(frame, usable);
                        }
                        CaptureCallback captureCallback = audioCapture.callback;
                        // Peak absolute value of the 16-bit little-endian samples.
                        int peak = 0;
                        for (int offset = 0; offset + 1 < frame.length; offset += 2) {
                            // The high byte keeps its sign and the low byte is masked to unsigned;
                            // bytes 0x34 then 0x12 give 0x1234 = 4660.
                            int sample = (frame[offset + 1] << 8) | (frame[offset] & 255);
                            if (sample < 0) {
                                sample = -sample;
                            }
                            if (sample > peak) {
                                peak = sample;
                            }
                        }
                        // Negating -32768 gives 32768, so the peak is clamped to 32767 to stay in
                        // the positive 16-bit range.
                        captureCallback.invoke(frame, Math.min(peak, 32767));
                    }
                }
                return;
            case 4:
                Context context = (Context) this.target;
                ReadyCallback readyCallback = (ReadyCallback) this.argument;
                // The manager is stored in the shared static field before onReady runs, so the
                // callback can rely on it being set.
                AudioManagerCompat.audioManager = (AudioManager) context.getSystemService("audio");
                readyCallback.onReady();
                return;
            case 5:
                EventRelay relay = (EventRelay) this.target;
                Update update = (Update) this.argument;
                RelayOwner relayOwner = relay.owner;
                // Kind 5 posts the update to the feed of the relay owner's presenter.
                Feeds.post(relayOwner.presenter.feed, update);
                return;
            case 6:
                EventRelay relay2 = (EventRelay) this.target;
                DecoderCounters counters = (DecoderCounters) this.argument;
                // The empty block waits for any thread holding the counters' monitor before
                // dispatching.
                synchronized (counters) {
                }
                RelayOwner relayOwner2 = relay2.owner;
                Session session = relayOwner2.presenter.session;
                // The event goes to the handler that the session looks up for its current state.
                session.dispatch(session.lookup(session.state.current), 1013, new Event(25));
                return;
            case 7:
                AudioSwitchManager audioSwitchManager = (AudioSwitchManager) this.target;
                AudioSwitchManager.selectDeviceOfClass(audioSwitchManager, (Class) this.argument);
                return;
            case 8:
                AudioRouteMonitor monitor = (AudioRouteMonitor) this.target;
                AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) this.argument;
                // Each of the three checks below ends the task silently: no registered routing
                // listener, no device tracker, or a device equal to the one already recorded.
                if (((AudioRoutingListener) monitor.routingListener) != null) {
                    AudioDeviceTracker deviceTracker = ((AudioRouteState) ((PsshData) monitor.data).payload).tracker;
                    if (deviceTracker != null) {
                        AudioDeviceInfo currentDevice = deviceTracker.routedDevice;
                        if (!audioDeviceInfo.equals(currentDevice)) {
                            // The new device is recorded first, so a repeat event for the same
                            // device is ignored on the next run.
                            deviceTracker.routedDevice = audioDeviceInfo;
                            Context deviceContext = deviceTracker.context;
                            Item item = deviceTracker.item;
                            List devices = deviceTracker.devices();
                            // Registering a null receiver for the HDMI audio plug action only
                            // returns the last sticky broadcast, if any, without listening. That
                            // intent, the item, the new device and the device list are turned into
                            // a description and passed to update.
                            deviceTracker.update(AudioDevices.describe(deviceContext, deviceContext.registerReceiver(null, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG")), item, audioDeviceInfo, devices));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 9:
                AudioRouteMonitor monitor2 = (AudioRouteMonitor) this.target;
                AudioDeviceInfo routedDevice = ((AudioRouting) this.argument).getRoutedDevice();
                // A null routed device is ignored. Otherwise the change is handed to the monitor's
                // handler as kind 8.
                if (routedDevice != null) {
                    ((Handler) monitor2.handler).post(new DispatchTask(8, monitor2, routedDevice));
                    return;
                }
                return;
            case 10:
                SharedRecord record = (SharedRecord) this.target;
                java.util.function.Function transform = (java.util.function.Function) this.argument;
                // The transform sees the current value, and its result replaces that value
                // unconditionally.
                Object newValue = transform.apply(record.value);
                record.value = newValue;
                StateUpdate stateUpdate = new StateUpdate(record, newValue, 1);
                MessageQueue messageQueue = (MessageQueue) record.queue;
                // The update is posted only while the queue's looper thread is alive; after that
                // thread ends the value still changes, but no update is posted.
                if (messageQueue.handler.getLooper().getThread().isAlive()) {
                    messageQueue.post(stateUpdate);
                    return;
                }
                return;
            case 11:
                BufferingSink bufferingSink = (BufferingSink) this.target;
                Exception exception = (Exception) this.argument;
                // The exception is wrapped with the unset-time constant as its timestamp before it
                // reaches the listener.
                bufferingSink.listener.onChanged(TimestampedException.from(exception, Defaults.TIME_UNSET));
                return;
            case 12:
                VideoControl videoControl = (VideoControl) this.target;
                VideoSizeInfo videoSizeInfo = (VideoSizeInfo) this.argument;
                // Size changes after disposal are ignored.
                if (!videoControl.disposed) {
                    videoControl.surfaceProducer.setSize(videoSizeInfo.width, videoSizeInfo.height);
                    return;
                }
                return;
            case 13:
                VideoControl videoControl2 = (VideoControl) this.target;
                Surface surface = (Surface) this.argument;
                // The surface change is ignored once the control is disposed or while it has no
                // player.
                if (!videoControl2.disposed && videoControl2.player != null) {
                    ExoPlayerImpl player = videoControl2.player;
                    // The frame flag is cleared and the new surface is stored before the player is
                    // touched.
                    videoControl2.hasFrame = false;
                    videoControl2.surface = surface;
                    // The player checks that it is on its application thread before its surface is
                    // replaced, so this task must run on that thread.
                    player.verifyApplicationThread();
                    player.setSurface(surface);
                    // A cleared surface is reported as 0 by 0; a new surface is given -1 by -1
                    // instead.
                    if (surface == null) {
                        surfaceSize = 0;
                    } else {
                        surfaceSize = -1;
                    }
                    player.setSurfaceSize(surfaceSize, surfaceSize);
                    // State is published only after the player has the new surface.
                    videoControl2.publishState();
                    return;
                }
                return;
            case 14:
                MethodChannel.Result errorResult = (MethodChannel.Result) this.target;
                String code = (String) this.argument;
                // Kind 14 fails the call with the argument as the error code and with no message
                // or details.
                errorResult.error(code, null, null);
                return;
            case 15:
                BackgroundTracker audioPlugin = (BackgroundTracker) this.target;
                Map event = (Map) this.argument;
                StreamHandlerSink audioSink = audioPlugin.eventSink;
                // Without an attached event sink the event is dropped, unlike kind 25, which
                // buffers it.
                if (audioSink != null) {
                    audioSink.success(event);
                    return;
                }
                return;
            case 16:
                MethodChannel.Result result = (MethodChannel.Result) this.target;
                Object value = this.argument;
                // Kinds 16, 17, 19, 20 and 22 all pass their argument to success; they differ only
                // in the type the argument is cast to.
                result.success(value);
                return;
            case 17:
                MethodChannel.Result listResult = (MethodChannel.Result) this.target;
                List list = (List) this.argument;
                listResult.success(list);
                return;
            case 18:
                MethodChannel.Result notFoundResult = (MethodChannel.Result) this.target;
                // A missing element is reported as not_found, carrying the exception message.
                notFoundResult.error("not_found", ((NoSuchElementException) this.argument).getMessage(), null);
                return;
            case 19:
                MethodChannel.Result valueResult = (MethodChannel.Result) this.target;
                valueResult.success(this.argument);
                return;
            case 20:
                MethodChannel.Result result2 = (MethodChannel.Result) this.target;
                ArrayList arrayList = (ArrayList) this.argument;
                result2.success(arrayList);
                return;
            case 21:
                DragDropFilesPlugin dragDropFilesPlugin = (DragDropFilesPlugin) this.target;
                LinkedHashMap linkedHashMap = (LinkedHashMap) this.argument;
                StreamHandlerSink dragDropSink = dragDropFilesPlugin.eventSink;
                if (dragDropSink != null) {
                    dragDropSink.success(linkedHashMap);
                    return;
                }
                return;
            case 22:
                MethodChannel.Result filesResult = (MethodChannel.Result) this.target;
                ArrayList arrayList2 = (ArrayList) this.argument;
                filesResult.success(arrayList2);
                return;
            case 23:
                SharePlugin sharePlugin = (SharePlugin) this.target;
                ShareData share = (ShareData) this.argument;
                // Stays null when the shortcut lookup throws; such failures are swallowed and the
                // share is still processed.
                String shareTargetId = null;
                try {
                    ShortcutFactory shortcutFactory = sharePlugin.shortcutFactory;
                    if (shortcutFactory != null) {
                        shareTargetId = shortcutFactory.findChatId(share.shortcutId);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("shortcuts");
                        throw null;
                    }
                } catch (RuntimeException ignored) {
                }
                ShareCache receivedFiles = sharePlugin.shareCache;
                if (receivedFiles != null) {
                    String subject = share.subject;
                    String text = share.text;
                    // Each share gets a fresh random id that names its own directory under the
                    // cache directory, so files from different shares cannot collide.
                    String id = UUID.randomUUID().toString();
                    File file = new File(receivedFiles.directory, id);
                    ArrayList files = new ArrayList();
                    HashSet seenNames = new HashSet();
                    // Counting starts from share.rejected, so earlier rejections are included.
                    int rejected = share.rejected;
                    for (Uri uri : (List<Uri>) share.items) {
                        Context providerContext = receivedFiles.context;
                        // The scheme is lower-cased with the root locale, so Content and content
                        // are treated alike.
                        String scheme = uri.getScheme();
                        if (scheme != null) {
                            scheme = scheme.toLowerCase(Locale.ROOT);
                        }
                        // Only content URIs served by another app's provider are accepted.
                        boolean foreign;
                        if (Intrinsics.areEqual(scheme, "content")) {
                            String authority = uri.getAuthority();
                            String host;
                            if (authority != null) {
                                // Any user-info part before the last @ is dropped, and an
                                // authority without @ is kept whole, so user@host gives host.
                                host = StringsKt.substringAfterLast(authority, '@', authority);
                            } else {
                                host = null;
                            }
                            if (host != null && host.length() != 0) {
                                ProviderInfo info;
                                try {
                                    PackageManager packageManager = providerContext.getPackageManager();
                                    info = packageManager.resolveContentProvider(host, 0);
                                } catch (RuntimeException ignored) {
                                    info = null;
                                }
                                // A provider that cannot be resolved gives null, which differs
                                // from this app's package name and so also counts as foreign.
                                foreign = !Intrinsics.areEqual(info != null ? info.packageName : null, providerContext.getPackageName());
                            } else {
                                foreign = false;
                            }
                        } else {
                            foreign = false;
                        }
                        if (foreign) {
                            try {
                                // A failed copy counts as a rejection instead of stopping the
                                // loop.
                                files.add(receivedFiles.copyFile(uri, file, seenNames, share.mimeType));
                            } catch (Exception ignored) {
                                rejected++;
                            }
                        } else {
                            // Non-content URIs, URIs without a host and URIs served by this app's
                            // own provider are rejected without copying.
                            rejected++;
                        }
                    }
                    if (files.isEmpty()) {
                        // The per-share directory is removed when nothing was copied into it.
                        FilesKt.deleteRecursively(file);
                    }
                    // No map is built, and nothing is posted, only when no file was copied,
                    // nothing was rejected, and both text and subject are null or blank. For
                    // example, one rejected URI with no text still yields a map with empty files
                    // and rejected 1.
                    Map sharedMap = (files.isEmpty() && rejected == 0 && ((text == null || StringsKt.isBlank(text)) && (subject == null || StringsKt.isBlank(subject)))) ? null : MapUtils.mapOf(new KeyValuePair[]{new KeyValuePair("id", id), new KeyValuePair("text", text), new KeyValuePair("subject", subject), new KeyValuePair("files", files), new KeyValuePair("rejected", Integer.valueOf(rejected)), new KeyValuePair("shareTargetId", shareTargetId)});
                    if (sharedMap != null) {
                        // The result is delivered as kind 25 on the main handler, where it is
                        // either emitted or buffered.
                        sharePlugin.mainHandler.post(new DispatchTask(25, sharePlugin, sharedMap));
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("received");
                throw null;
            case 24:
                MethodChannel.Result unavailableResult = (MethodChannel.Result) this.target;
                // Kind 24 reports a shortcut failure under shortcuts_unavailable with the
                // exception message.
                unavailableResult.error("shortcuts_unavailable", ((RuntimeException) this.argument).getMessage(), null);
                return;
            case 25:
                SharePlugin sharePlugin2 = (SharePlugin) this.target;
                Map pendingMap = (Map) this.argument;
                StreamHandlerSink shareSink = sharePlugin2.eventSink;
                if (shareSink == null) {
                    // With no sink attached, the share is queued in pendingShares so it is not
                    // lost.
                    sharePlugin2.pendingShares.add(pendingMap);
                    return;
                } else {
                    shareSink.success(pendingMap);
                    return;
                }
            case 26:
                DeferredProvider deferredProvider = (DeferredProvider) this.target;
                Provider provider = (Provider) this.argument;
                // The EMPTY check is made before locking, and a second provide fails that check.
                // The swap of pending and provider then happens inside the lock.
                if (deferredProvider.provider == DeferredProvider.EMPTY) {
                    PendingCallback pendingCallback;
                    synchronized (deferredProvider) {
                        pendingCallback = deferredProvider.pending;
                        deferredProvider.pending = null;
                        deferredProvider.provider = provider;
                    }
                    // pending must be non-null here; it is told the provider outside the lock.
                    pendingCallback.onAvailable(provider);
                    return;
                }
                io.sentry.ThrowHelpers.checkFailed("provide() can be called only once.");
                return;
            case 27:
                ProviderCollector collector = (ProviderCollector) this.target;
                Provider provider2 = (Provider) this.argument;
                synchronized (collector) {
                    // While values is null, providers are queued unresolved. Once values exists,
                    // each provider is resolved with get() under the collector's lock and its
                    // result is added.
                    if (collector.values == null) {
                        collector.pendingProviders.add(provider2);
                    } else {
                        collector.values.add(provider2.get());
                    }
                }
                return;
            case 28:
                ThreadSettings threadSettings = (ThreadSettings) this.target;
                Runnable task = (Runnable) this.argument;
                // Priority and the StrictMode policy are applied to the current thread before the
                // task runs and stay in effect on that thread afterwards; a null policy leaves the
                // existing one in place.
                android.os.Process.setThreadPriority(threadSettings.priority);
                StrictMode.ThreadPolicy threadPolicy = threadSettings.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                task.run();
                return;
            default:
                // Every kind without its own case, including negative values and values above 28,
                // forwards the entry's source value to the dispatcher's target.
                Dispatcher dispatcher = (Dispatcher) this.target;
                Entry entry = (Entry) this.argument;
                dispatcher.target.handle(entry.source.value);
                return;
        }
    }
}
