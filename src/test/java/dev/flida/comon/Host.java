package dev.flida.comon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the Dart side for the runner and the tests: starts MainActivity (with every registered plugin
 * attached), calls methods on channels, listens to event channels and answers the methods the app invokes
 * on Dart. Everything happens on the Robolectric main looper, which is idled while waiting.
 */
public final class Host {
    public static final StandardMethodCodec CODEC = StandardMethodCodec.INSTANCE;

    /** A reply from the app: a value, an error, or notImplemented. */
    public static final class Reply {
        public final Object value;
        public final FlutterException error;
        public final boolean notImplemented;

        Reply(Object value, FlutterException error, boolean notImplemented) {
            this.value = value;
            this.error = error;
            this.notImplemented = notImplemented;
        }
    }

    /** One call the app made on Dart. */
    public static final class DartCall {
        public final String channel;
        public final String method;
        public final Object arguments;

        DartCall(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }
    }

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final FlutterEngine engine;
    public final DartMessenger messenger;
    /** Events received per event channel, in order; null marks the end of a stream. */
    public final Map<String, List<Object>> events = new LinkedHashMap<>();
    public final List<DartCall> dartCalls = new ArrayList<>();
    /** How Dart answers the app's calls, per method name; a method not here answers notImplemented. */
    public final Map<String, Object> dartReplies = new HashMap<>();
    /** Dart answers computed from the call's arguments, per method name (before dartReplies); a FlutterException answers an error. */
    public final Map<String, java.util.function.Function<Object, Object>> dartAnswers = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, Boolean> listened = new HashMap<>();
    private Consumer<Object[]> eventPrinter;
    private Consumer<DartCall> callPrinter;

    private Host(Intent launch) {
        controller = Robolectric.buildActivity(MainActivity.class, launch);
        // The Dart side must be in place before the plugins attach and talk, so it is set on create.
        controller.create();
        activity = controller.get();
        engine = activity.getFlutterEngine();
        messenger = engine.getDartExecutor();
        messenger.setDartSide(this::onPlatformMessage);
        controller.start().resume().visible();
        idle();
    }

    public static Host start() {
        return new Host(new Intent(Intent.ACTION_MAIN));
    }

    public static Host start(Intent launch) {
        return new Host(launch);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public void onEvent(Consumer<Object[]> printer) {
        this.eventPrinter = printer;
    }

    /** Prints each call the app makes on Dart, from those made at the start on. */
    public synchronized void onDartCall(Consumer<DartCall> printer) {
        this.callPrinter = printer;
        dartCalls.forEach(printer);
    }

    private synchronized void onPlatformMessage(String channel, ByteBuffer message, BinaryMessenger.BinaryReply reply) {
        if (listened.containsKey(channel)) {
            Object data;
            try {
                data = message == null ? null : CODEC.decodeEnvelope(message);
            } catch (FlutterException e) {
                data = errorMap(e);
            }
            events.computeIfAbsent(channel, k -> new ArrayList<>()).add(data);
            if (eventPrinter != null) {
                eventPrinter.accept(new Object[] {channel, data, message == null});
            }
            return;
        }
        // flutter/settings carries JSON messages (the user settings), not method calls: each is a call of "message".
        MethodCall call = channel.equals("flutter/settings") ? new MethodCall(io.flutter.plugin.common.JSONMessageCodec.INSTANCE
                .decodeMessage(message.duplicate()), "message") : CODEC.decodeMethodCall(message);
        DartCall dartCall = new DartCall(channel, call.method, call.arguments);
        dartCalls.add(dartCall);
        if (callPrinter != null) {
            callPrinter.accept(dartCall);
        }
        if (dartAnswers.containsKey(call.method)) {
            ByteBuffer answer;
            try {
                answer = CODEC.encodeSuccessEnvelope(dartAnswers.get(call.method).apply(call.arguments));
            } catch (FlutterException e) {
                answer = CODEC.encodeErrorEnvelope(e.code, e.getMessage(), e.details);
            }
            reply.reply(answer);
        } else if (dartReplies.containsKey(call.method)) {
            reply.reply(CODEC.encodeSuccessEnvelope(dartReplies.get(call.method)));
        } else {
            reply.reply(null);
        }
    }

    public static Map<String, Object> errorMap(FlutterException e) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", e.code);
        map.put("message", e.getMessage());
        map.put("details", e.details);
        return map;
    }

    /** Runs what is due on the main looper, and gives background threads a moment. */
    public void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(2);
        }
    }

    /** Lets wall time pass while the main looper keeps running (for work on background threads). */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(2);
        } while (System.currentTimeMillis() < end);
    }

    /** Advances the clock of the main looper (timers, delayed posts). */
    public void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Calls a method on a channel as Dart does and waits (up to ten seconds) for the reply. */
    public Reply invoke(String channel, String method, Object arguments) {
        Object[] box = new Object[1];
        boolean[] done = new boolean[1];
        messenger.dispatchFromDart(channel, CODEC.encodeMethodCall(new MethodCall(arguments, method)), reply -> {
            box[0] = reply;
            done[0] = true;
        });
        long end = System.currentTimeMillis() + 10_000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done[0]) {
                sleep(2);
            }
        }
        if (!done[0]) {
            throw new AssertionError("no reply to " + channel + " " + method);
        }
        idle();
        ByteBuffer reply = (ByteBuffer) box[0];
        if (reply == null) {
            return new Reply(null, null, true);
        }
        try {
            return new Reply(CODEC.decodeEnvelope(reply), null, false);
        } catch (FlutterException e) {
            return new Reply(null, e, false);
        }
    }

    /** Calls a method as Dart does without waiting; the reply goes to onReply when it comes (a reply that waits for the user). */
    public void invokeLater(String channel, String method, Object arguments, Consumer<Reply> onReply) {
        messenger.dispatchFromDart(channel, CODEC.encodeMethodCall(new MethodCall(arguments, method)), reply -> {
            try {
                onReply.accept(reply == null ? new Reply(null, null, true) : new Reply(CODEC.decodeEnvelope((ByteBuffer) reply), null, false));
            } catch (FlutterException e) {
                onReply.accept(new Reply(null, e, false));
            }
        });
        idle();
    }

    /** The value of a successful call; fails on an error or notImplemented. */
    public Object call(String channel, String method, Object arguments) {
        Reply reply = invoke(channel, method, arguments);
        if (reply.error != null) {
            throw new AssertionError(method + " failed: " + reply.error.code + " " + reply.error.getMessage());
        }
        if (reply.notImplemented) {
            throw new AssertionError(method + " is not implemented");
        }
        return reply.value;
    }

    public Reply listen(String channel, Object arguments) {
        listened.put(channel, true);
        return invoke(channel, "listen", arguments);
    }

    public Reply cancel(String channel) {
        Reply reply = invoke(channel, "cancel", null);
        listened.remove(channel);
        return reply;
    }

    /** Builds a map from alternating keys and values. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
