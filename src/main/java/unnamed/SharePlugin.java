/*
 * Takes Android share intents and passes their parsed contents to Dart over an event channel,
 * while a method channel handles share-target shortcut work and release requests. Engine attach
 * creates the cache, the shortcut factory, two single-thread executors and three channels.
 * Activity attach registers for new intents and handles the launch intent. Parsing runs on the
 * calling thread, but dispatch and release run on the copy executor and shortcut calls on their
 * own executor, so each kind of work stays in order. Shares held in pendingShares are flushed when
 * Dart starts listening.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SharePlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler, EventStreamHandler, PluginRegistry.NewIntentListener {
    public MethodChannel methodChannel;
    public EventStream incomingChannel;
    public EventStream outboxChannel;
    public ShareCache shareCache;
    public ShortcutFactory shortcutFactory;
    public ExecutorService copyExecutor;
    public ExecutorService shortcutExecutor;
    public ActivityPluginBinding activityBinding;
    public StreamHandlerSink eventSink;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * onListen drains this into the sink, emptying it before anything is sent.
     */
    public final ArrayList pendingShares = new ArrayList<>();

    @Override
    public final boolean onNewIntent(Intent intent) {
        intent.getClass();
        return handleIntent(intent);
    }

    /**
     * Returns true only for a SEND or SEND_MULTIPLE intent not handled before; the dispatch itself
     * finishes later on the copy executor.
     */
    public final boolean handleIntent(Intent intent) {
        ShareData shareData;
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        if (!Intrinsics.areEqual(action, "android.intent.action.SEND") && !Intrinsics.areEqual(action, "android.intent.action.SEND_MULTIPLE")) {
            return false;
        }
        // intents relaunched from recents were already handled
        if ((intent.getFlags() & 0x100000) != 0) {
            return false;
        }
        try {
            // The CONSUMED extra marks an intent as handled, so the same intent seen again through
            // onAttachedToActivity or onNewIntent is not dispatched twice.
            if (intent.getBooleanExtra("dev.comon.share.CONSUMED", false)) {
                return false;
            }
            shareData = ShareParsing.parseShareIntent(intent);
        } catch (RuntimeException e) {
            shareData = new ShareData(null, null, CollectionsKt.emptyList(), null, null, 1);
        }
        // Marking is best effort; a failure to write the extra is ignored and dispatch still goes
        // ahead.
        try {
            intent.putExtra("dev.comon.share.CONSUMED", true).getClass();
        } catch (RuntimeException e) {
        }
        Executor executor = this.copyExecutor;
        // copyExecutor is set in onAttachedToEngine; reaching this before then throws, naming
        // copies.
        if (executor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("copies");
            throw null;
        }
        executor.execute(new DispatchTask(23, this, shareData));
        return true;
    }

    /**
     * Queues the given shortcut work on the shortcut executor in a task that also gets this plugin
     * and the result; throws if the engine was never attached.
     */
    public final void runOnShortcutExecutor(MethodChannel.Result result, Function0 work) {
        ExecutorService shortcutWork = this.shortcutExecutor;
        if (shortcutWork != null) {
            shortcutWork.execute(new CallbackTask(work, this, result, 11));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("shortcutWork");
            throw null;
        }
    }

    /**
     * Checking the launch intent here covers a share that started the activity, while the listener
     * covers later ones.
     */
    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        binding.getClass();
        this.activityBinding = binding;
        binding.addOnNewIntentListener(this);
        handleIntent(binding.getActivity().getIntent());
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        binding.getClass();
        Context context = binding.applicationContext;
        context.getClass();
        this.shareCache = new ShareCache(context);
        this.shortcutFactory = new ShortcutFactory(context);
        // Each executor has one thread, so copy work and shortcut work each run one task at a time
        // in the order they were submitted.
        ExecutorService copies = Executors.newSingleThreadExecutor();
        copies.getClass();
        this.copyExecutor = copies;
        ExecutorService shortcutWork = Executors.newSingleThreadExecutor();
        shortcutWork.getClass();
        this.shortcutExecutor = shortcutWork;
        BinaryMessenger messenger = binding.binaryMessenger;
        MethodChannel methodChannel = new MethodChannel(messenger, "dev.comon.share");
        methodChannel.setMethodCallHandler(this);
        this.methodChannel = methodChannel;
        EventStream incoming = new EventStream(messenger, "dev.comon.share/incoming");
        incoming.setStreamHandler(this);
        this.incomingChannel = incoming;
        EventStream outbox = new EventStream(messenger, "dev.comon.share/outbox");
        outbox.setStreamHandler(new OutboxHandler(15, false));
        this.outboxChannel = outbox;
        // InitTask is the first task on the copy executor, so it runs before any share dispatch or
        // release queued later.
        Executor executor = this.copyExecutor;
        if (executor != null) {
            executor.execute(new InitTask(8, this));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("copies");
            throw null;
        }
    }

    /**
     * Forgets the sink when Dart stops listening.
     */
    @Override
    public final void onCancel(Object obj) {
        this.eventSink = null;
    }

    @Override
    public final void onDetachedFromActivity() {
        ActivityPluginBinding binding = this.activityBinding;
        if (binding != null) {
            binding.removeOnNewIntentListener(this);
        }
        this.activityBinding = null;
    }

    /**
     * Same as a full detach. onReattachedToActivityForConfigChanges registers again through
     * onAttachedToActivity, which rechecks the activity's intent; the CONSUMED extra keeps that
     * intent from being dispatched a second time.
     */
    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        ActivityPluginBinding binding = this.activityBinding;
        if (binding != null) {
            binding.removeOnNewIntentListener(this);
        }
        this.activityBinding = null;
    }

    /**
     * Tears down in the order things were built: method channel, incoming, outbox, then both
     * executors. Fields are checked in turn and the first one still unset throws, leaving the
     * later ones untouched. shutdown lets tasks already queued finish but accepts no new ones.
     */
    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        binding.getClass();
        MethodChannel methodChannel = this.methodChannel;
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
            EventStream incoming = this.incomingChannel;
            if (incoming != null) {
                incoming.setStreamHandler(null);
                EventStream outbox = this.outboxChannel;
                if (outbox != null) {
                    outbox.setStreamHandler(null);
                    this.eventSink = null;
                    ExecutorService copies = this.copyExecutor;
                    if (copies != null) {
                        copies.shutdown();
                        ExecutorService shortcutWork = this.shortcutExecutor;
                        if (shortcutWork != null) {
                            shortcutWork.shutdown();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("shortcutWork");
                            throw null;
                        }
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("copies");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("outbox");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("incoming");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("methods");
        throw null;
    }

    @Override
    public final void onListen(Object obj, EventSink sink) {
        // The buffered shares are copied and the list cleared before sending, so the loop works on
        // a snapshot.
        StreamHandlerSink eventSink = this.eventSink = (StreamHandlerSink) sink;
        ArrayList shares = this.pendingShares;
        List buffered = CollectionsKt.toList(shares);
        shares.clear();
        for (Map share : (List<Map>) buffered) {
            eventSink.success(share);
        }
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        call.getClass();
        switch (call.method) {
            // Always answers null.
            case "sharedContainerPath":
                result.success(null);
                return;
            case "setShareTargets":
                runOnShortcutExecutor(result, new ShareTargetsAction(this, call, 0));
                return;
            case "removeShareTargets":
                runOnShortcutExecutor(result, new ShareTargetsAction(this, call, 1));
                return;
            // release needs a string id; the work goes on the copy executor, so it stays ordered
            // behind share dispatches queued earlier.
            case "release": {
                String id = (String) call.argument("id");
                if (id == null) {
                    result.error("bad_arguments", "release needs an id", null);
                    return;
                }
                Executor executor = this.copyExecutor;
                if (executor != null) {
                    executor.execute(new CallbackTask(this, id, result, 10));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("copies");
                    throw null;
                }
            }
            case "removeAllShareTargets":
                runOnShortcutExecutor(result, new CalendarsQueryTask(2, this));
                return;
            // The target is parsed before any work is queued, so an invalid one fails at once with
            // bad_arguments.
            case "reportSent": {
                ChatShortcut target = ShareParsing.parseTarget(call.argument("target"));
                if (target == null) {
                    result.error("bad_arguments", "reportSent needs a valid target", null);
                    return;
                }
                runOnShortcutExecutor(result, new ReportSentAction(1, this, target));
                return;
            }
            default:
                break;
        }
        // Reached only for method names not matched above.
        result.notImplemented();
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        binding.getClass();
        onAttachedToActivity(binding);
    }
}
