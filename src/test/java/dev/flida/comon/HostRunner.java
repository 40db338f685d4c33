/*
 * Runs the app under Robolectric and plays the Dart side as a line protocol: each JSON object read
 * from input is one command, and each outcome is printed as one JSON object on standard output.
 * run() starts Host and installs the helper rigs, then for each line swaps in directory
 * placeholders and PushHost.expandNow before handle() dispatches on the first key it recognizes.
 * Channel calls pass arguments through fromJson and then resolve, which splices in values kept
 * earlier under "as", and replies and events go back out through toJson. Byte arrays travel in
 * both directions as a {"$bytes": base64} object, and print is synchronized so output from reply
 * callbacks comes out one whole line at a time.
 */
package dev.flida.comon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The Dart side as a program: reads one JSON object a line from standard input and prints one JSON object
 * a line (see README "Run"). Started by HostMain under Robolectric; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraRig.InputSurfaceCodec.class, CameraRig.EglBridge.class})
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class HostRunner {
    // Static and not final, so the source of command lines can be swapped before run() starts
    // reading.
    static java.io.InputStream input = System.in;
    // Writes straight to the standard output descriptor rather than through System.out, with
    // autoflush so each printed line reaches the reader at once.
    private final PrintStream out = new PrintStream(new java.io.FileOutputStream(java.io.FileDescriptor.out), true,
            StandardCharsets.UTF_8);
    private Host host;
    // The permission request already answered, so a later grant or deny does not answer the same
    // request a second time.
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        host = Host.start();
        // The rigs are installed once the activity is up and before any command is read.
        PushHost.install();
        PcmFeed.install();
        MediaRows.providers();
        host.onEvent(e -> {
            // For a channel listened with "as", each new event overwrites the one kept under that
            // name, so "$name" always refers to the latest event.
            if (eventsAs.containsKey(e[0])) {
                saved.put(eventsAs.get(e[0]), e[1]);
            }
            // The third element is true for the end of a stream, which prints as {"endOfStream":
            // true} in place of the null data.
            print(obj("event", e[0], "data", e[2].equals(Boolean.TRUE) ? obj("endOfStream", true) : e[1]));
        });
        // The first line printed names the activity class and the simple class names of the
        // plugins attached to the engine.
        print(obj("started", MainActivity.class.getName(), "plugins", pluginNames()));
        // onDartCall first replays the calls already made while starting, so the reader also sees
        // those made before this loop.
        host.onDartCall(c -> print(obj("dartCall", c.channel, "method", c.method, "args", c.arguments)));
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without any output.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                // ${cacheDir} / ${filesDir} stand for the app's directories (their paths differ per run).
                line = line.replace("${cacheDir}", host.activity.getCacheDir().getPath()).replace("${filesDir}", host.activity.getFilesDir().getPath());
                handle(new JSONObject(PushHost.expandNow(line)));
            } catch (Throwable t) {
                // Any Throwable, a JSON parse error included, becomes a hostError line and the
                // loop goes on with the next command.
                print(obj("hostError", String.valueOf(t)));
            }
        }
    }

    private List<Object> pluginNames() {
        List<Object> names = new ArrayList<>();
        // Names come in the order the engine's plugin registry lists them.
        for (Object plugin : host.engine.getPlugins().list()) {
            names.add(plugin.getClass().getSimpleName());
        }
        return names;
    }

    /** Replies (and events) kept by {"as":name}; a string argument "$name.key.0..." stands for a part of one. */
    private final Map<String, Object> saved = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    /** The name each event of a channel listened with {"as":name} is kept under. */
    private final Map<Object, String> eventsAs = new LinkedHashMap<>();

    // A string is treated as a reference only when its first dotted segment names a saved value;
    // for example with "pick" saved as {"items":[{"id":"a"}]}, "$pick.items.0.id" walks the map
    // key, the list index 0 and the key id to give "a". Any other string is returned as it is, and
    // maps and lists are rebuilt with every value resolved, while keys stay as they are.
    private Object resolve(Object value) {
        if (value instanceof String && ((String) value).startsWith("$") && saved.containsKey(((String) value).substring(1).split("\\.")[0])) {
            String[] path = ((String) value).substring(1).split("\\.");
            Object part = saved.get(path[0]);
            for (int i = 1; i < path.length; i++) {
                part = part instanceof List ? ((List<?>) part).get(Integer.parseInt(path[i])) : ((Map<?, ?>) part).get(path[i]);
            }
            return part;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put((String) k, resolve(v)));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(v -> list.add(resolve(v)));
            return list;
        }
        return value;
    }

    // Each reply prints as exactly one of three shapes: notImplemented, an error map of code,
    // message and details, or the reply value.
    private void printReply(String channel, String method, Host.Reply reply) {
        if (reply.notImplemented) {
            print(obj("channel", channel, "method", method, "notImplemented", true));
        } else if (reply.error != null) {
            print(obj("channel", channel, "method", method, "error", Host.errorMap(reply.error)));
        } else {
            print(obj("channel", channel, "method", method, "reply", reply.value));
        }
    }

    private void handle(JSONObject line) throws Exception {
        // With "later" the reply is printed whenever it arrives, which may be after output from
        // commands read later, for example once a menu item is chosen.
        if (line.has("channel") && line.has("method") && line.optBoolean("later")) {
            String channel = line.getString("channel");
            String method = line.getString("method");
            host.invokeLater(channel, method, resolve(fromJson(line.opt("args"))), reply -> {
                if (line.has("as")) {
                    // The value is saved before the reply is printed, so a command that follows
                    // the printed reply can already refer to it.
                    saved.put(line.optString("as"), reply.value);
                }
                printReply(channel, method, reply);
            });
        } else if (line.has("channel") && line.has("method")) {
            String channel = line.getString("channel");
            String method = line.getString("method");
            // An immediate call waits up to Host's ten-second limit for its reply.
            Host.Reply reply = host.invoke(channel, method, resolve(fromJson(line.opt("args"))));
            if (line.has("as")) {
                // An error or notImplemented reply saves a null value under the name.
                saved.put(line.getString("as"), reply.value);
            }
            printReply(channel, method, reply);
        } else if (line.has("listen")) {
            // Listen arguments are converted but not passed through resolve, unlike method call
            // arguments.
            String channel = line.getString("listen");
            if (line.has("as")) {
                eventsAs.put(channel, line.getString("as"));
            }
            // The channel is marked as listened inside Host.listen, so its events are recorded and
            // printed from then on.
            Host.Reply reply = host.listen(channel, fromJson(line.opt("args")));
            print(reply.error != null ? obj("listen", channel, "error", Host.errorMap(reply.error))
                    : reply.notImplemented ? obj("listen", channel, "notImplemented", true) : obj("listen", channel, "ok", true));
        } else if (line.has("cancel")) {
            String channel = line.getString("cancel");
            Host.Reply reply = host.cancel(channel);
            print(reply.error != null ? obj("cancel", channel, "error", Host.errorMap(reply.error)) : obj("cancel", channel, "ok", true));
        } else if (line.has("dart")) {
            // Sets the reply that Dart gives to every call of this method name from now on;
            // answers registered in Host.dartAnswers are checked first.
            host.dartReplies.put(line.getString("dart"), fromJson(line.opt("reply")));
            print(obj("dart", line.getString("dart"), "ok", true));
        } else if (line.has("grant") || line.has("deny")) {
            boolean grant = line.has("grant");
            List<String> permissions = new ArrayList<>();
            JSONArray names = line.getJSONArray(grant ? "grant" : "deny");
            for (int i = 0; i < names.length(); i++) {
                permissions.add(names.getString(i));
            }
            // The request is answered before the confirmation line is printed, so any app reaction
            // to the answer is already under way by then.
            answerPermissions(permissions, grant);
            print(obj(grant ? "granted" : "denied", permissions));
        } else if (line.has("intent")) {
            // Delivered as a new intent to the running activity, not as a fresh launch.
            host.controller.newIntent(intentFrom(line.getJSONObject("intent")));
            host.idle();
            print(obj("intent", "delivered"));
        } else if (line.has("activityResult")) {
            JSONObject r = line.getJSONObject("activityResult");
            ShadowActivity shadow = shadowOf(host.activity);
            // When the activity started something for a result, the result goes to that launch and
            // its own request code is printed; otherwise requestCode must be given and the result
            // goes to the engine directly.
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            Intent data = r.has("data") ? intentFrom(r.getJSONObject("data")) : null;
            // A missing resultCode means RESULT_OK.
            int resultCode = r.optInt("resultCode", Activity.RESULT_OK);
            if (started != null) {
                shadow.receiveResult(started.intent, resultCode, data);
            } else {
                host.engine.onActivityResult(r.getInt("requestCode"), resultCode, data);
            }
            host.idle();
            print(obj("activityResult", started != null ? started.requestCode : r.optInt("requestCode")));
        } else if (line.has("pause")) {
            host.controller.pause();
            host.idle();
            print(obj("paused", true));
        } else if (line.has("resume")) {
            host.controller.resume();
            host.idle();
            print(obj("resumed", true));
        } else if (line.has("advance")) {
            // Moves the main looper's clock, which fires timers and delayed posts without any wall
            // time passing; compare wait, which lets real time go by.
            host.advance(line.getLong("advance"));
            print(obj("advanced", line.getLong("advance")));
        } else if (line.has("feedPcm")) {
            // The value must be a {"$bytes": ...} object so that fromJson yields a byte array.
            byte[] pcm = (byte[]) fromJson(line.get("feedPcm"));
            PcmFeed.feed(pcm);
            // Real time passes, 100 ms unless ms is given, so work on background threads can
            // consume the fed data.
            host.settle(line.optLong("ms", 100));
            print(obj("fed", pcm.length));
        } else if (line.has("cueLoaded")) {
            print(obj("cueLoaded", AudioHost.cueLoaded(host, line.getString("cueLoaded"))));
        } else if (line.has("background")) {
            // Background pauses then stops, and foreground reverses that with restart, start and
            // resume.
            host.controller.pause().stop();
            host.idle();
            print(obj("background", true));
        } else if (line.has("foreground")) {
            host.controller.restart().start().resume();
            host.idle();
            print(obj("foreground", true));
        } else if (line.has("wait")) {
            // Wall time passes while the main looper keeps running, for results that come from
            // background threads.
            host.settle(line.getLong("wait"));
            print(obj("waited", line.getLong("wait")));
        } else if (line.has("contacts")) {
            print(obj("contacts", DeviceRows.contacts((List) fromJson(line.get("contacts")))));
        } else if (line.has("calendars") || line.has("events")) {
            boolean calendars = line.has("calendars");
            // One branch serves both keys, choosing the calendars or the events table by which key
            // is present.
            print(obj(calendars ? "calendars" : "events", DeviceRows.calendarRows(calendars ? android.provider.CalendarContract.Calendars.CONTENT_URI
                    : android.provider.CalendarContract.Events.CONTENT_URI, (List) fromJson(line.get(calendars ? "calendars" : "events")))));
        } else if (line.has("sharedFile")) {
            JSONObject f = line.getJSONObject("sharedFile");
            // A missing text writes an empty file body.
            DeviceRows.sharedFile(f.getString("uri"), f.optString("text").getBytes(StandardCharsets.UTF_8));
            print(obj("sharedFile", f.getString("uri")));
        } else if (line.has("shortcuts")) {
            print(obj("shortcuts", DeviceRows.shortcuts()));
        } else if (line.has("browser")) {
            JSONObject b = line.getJSONObject("browser");
            DeviceRows.browser(b.getString("package"), b.optBoolean("customTabs"), b.optBoolean("authTab"));
            print(obj("browser", b.getString("package")));
        } else if (line.has("writeFile")) {
            print(obj("writeFile", FilesHost.writeFile(host.activity, line.getString("writeFile"), line.optString("text", ""))));
        } else if (line.has("clipboard")) {
            JSONObject c = line.getJSONObject("clipboard");
            // Either uris or text may be left out; a missing text is passed as null.
            FilesHost.setClipboard(host.activity, FilesHost.clip(host.activity, (List) fromJson(c.opt("uris")), c.has("text") ? c.getString("text") : null));
            print(obj("clipboard", true));
        } else if (line.has("drag")) {
            JSONObject d = line.getJSONObject("drag");
            // A clip is built only when uris or text are given, so actions that carry no data get
            // a null clip.
            android.content.ClipData clip = d.has("uris") || d.has("text")
                    ? FilesHost.clip(host.activity, (List) fromJson(d.opt("uris")), d.has("text") ? d.getString("text") : null) : null;
            Boolean handled = FilesHost.drag(host.activity, d.getString("action"), (float) d.optDouble("x", 0), (float) d.optDouble("y", 0), clip);
            // Settles 50 ms of real time unless ms is given before the handled result is printed.
            host.settle(d.optLong("ms", 50));
            print(obj("drag", d.getString("action"), "handled", handled));
        } else if (line.has("chooseMenuItem")) {
            String title = line.getString("chooseMenuItem");
            // Titles are read before choosing, because a chosen item closes the menu and leaves
            // nothing to read after.
            List<Object> shown = FilesHost.menuTitles(host.activity);
            boolean chosen = FilesHost.chooseMenuItem(host.activity, title);
            host.idle();
            print(obj("chooseMenuItem", title, "shown", shown, "chosen", chosen));
        } else if (line.has("textMenu")) {
            print(obj("textMenu", FilesHost.menuTitles(host.activity)));
        } else if (line.has("nextStarted")) {
            print(obj("nextStarted", FilesHost.nextStarted(host.activity)));
        } else if (line.has("keyboard")) {
            // The soft keyboard comes up (height in dp; 0 hides it) over a focused window.
            host.controller.windowFocusChanged(true);
            // The height is in dp and converted to whole pixels, for example 300 dp at a density
            // of 2.0 becomes 600 px; the window gains focus first.
            KeyboardStandIn.show(host.activity, (int) Math.round(line.getDouble("keyboard") * host.activity.getResources().getDisplayMetrics().density));
            host.idle();
            print(obj("keyboard", line.getDouble("keyboard")));
        } else if (line.has("statFs")) {
            JSONObject s = line.getJSONObject("statFs");
            // The path defaults to the app's cache directory.
            String path = s.optString("path", host.activity.getCacheDir().getPath());
            FilesHost.statFs(path, s.getInt("blocks"), s.getInt("available"));
            print(obj("statFs", path));
        } else if (line.has("media")) {
            // Kept under "media" so later commands can refer to the rows, for example as
            // "$media.0".
            saved.put("media", MediaRows.media((List) fromJson(line.get("media"))));
            print(obj("media", saved.get("media")));
        } else if (line.has("mediaFile")) {
            MediaRows.mediaFile((Map) fromJson(line.get("mediaFile")));
            print(obj("mediaFile", line.getJSONObject("mediaFile").getString("path")));
        } else if (line.has("serveFile")) {
            MediaRows.serveFile(host, line.getString("serveFile"));
            print(obj("serveFile", line.getString("serveFile")));
        } else if (line.has("firebase")) {
            JSONObject f = line.getJSONObject("firebase");
            // Missing appId or registrationError are passed as null, not as empty strings.
            PushHost.firebase(f.optString("appId", null), f.optString("registrationError", null));
            print(obj("firebase", f));
        } else if (line.has("fcm")) {
            print(obj("fcm", "received", "logged", PushHost.fcm(host, (Map) fromJson(line.get("fcm")))));
        } else if (line.has("push")) {
            JSONObject p = line.getJSONObject("push");
            PushHost.push(host, p.getString("audience"), (Map) fromJson(p.get("payload")), (Map) fromJson(p.opt("headers")), p.optString("image", null));
            // Prints the payload's action, or an empty string if it has none.
            print(obj("push", p.getJSONObject("payload").optString("action")));
        } else if (line.has("fireAlarms")) {
            print(obj("fireAlarms", PushHost.fireDueAlarms(host)));
        } else if (line.has("notifications")) {
            print(obj("notifications", PushHost.notifications(host.activity)));
        } else if (line.has("tapNotification")) {
            print(obj("tapNotification", PushHost.tap(host, line.getString("tapNotification"))));
        } else if (line.has("pressNotification")) {
            JSONObject p = line.getJSONObject("pressNotification");
            print(obj("pressNotification", PushHost.press(host, p.getString("tag"), p.getString("button"))));
        } else if (line.has("dismissNotification")) {
            print(obj("dismissNotification", PushHost.dismiss(host, line.getString("dismissNotification"))));
        } else if (line.has("cameras")) {
            JSONArray lenses = line.getJSONArray("cameras");
            String[] names = new String[lenses.length()];
            for (int i = 0; i < names.length; i++) {
                names[i] = lenses.getString(i);
            }
            // Lens names are passed in the order listed.
            CameraRig.install(host, names);
            print(obj("cameras", lenses));
        } else {
            // A line with none of the known keys is echoed back in a hostError.
            print(obj("hostError", "unknown line", "line", line.toString()));
        }
    }

    /** Grants or denies the permissions, then answers the activity's last permission request with them. */
    private void answerPermissions(List<String> permissions, boolean grant) {
        // Grant or deny changes the app-wide permission state first, so the results below reflect
        // every requested permission, including names not in this command, at their current state.
        String[] names = permissions.toArray(new String[0]);
        if (grant) {
            shadowOf(Host.app()).grantPermissions(names);
        } else {
            shadowOf(Host.app()).denyPermissions(names);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(host.activity).getLastRequestedPermission();
        // A request is answered at most once; the same request object seen again is only granted
        // or denied, not answered.
        if (request != null && request != answered) {
            answered = request;
            // One result per requested name, in the request's order, taken from
            // checkSelfPermission after the change above.
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = host.activity.checkSelfPermission(request.requestedPermissions[i]) == PackageManager.PERMISSION_GRANTED
                        ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            // As the permission controller answers: through the activity's result path, which ends its pending request.
            shadowOf(host.activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
                    new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        }
        // Idled in both cases, so the app handles the answer before the command prints.
        host.idle();
    }

    // Builds an Intent from a JSON spec whose action defaults to ACTION_VIEW; clip entries become
    // ClipData through FilesHost.
    static Intent intentFrom(JSONObject spec) throws JSONException {
        Intent intent = new Intent(spec.optString("action", Intent.ACTION_VIEW));
        if (spec.has("data")) {
            intent.setData(Uri.parse(spec.getString("data")));
        }
        if (spec.has("type")) {
            intent.setType(spec.getString("type"));
        }
        if (spec.has("flags")) {
            intent.setFlags(spec.getInt("flags"));
        }
        if (spec.has("clip")) {
            intent.setClipData(FilesHost.clip(Host.app(), (List) fromJson(spec.get("clip")), null));
        }
        JSONObject extras = spec.optJSONObject("extras");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = extras.get(key);
                // A JSON array of strings becomes a list of parsed Uris.
                if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        uris.add(Uri.parse(array.getString(i)));
                    }
                    intent.putParcelableArrayListExtra(key, uris);
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(key, (Integer) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (Long) value);
                } else if (value instanceof String && ((String) value).startsWith("content://") && key.endsWith("STREAM")) {
                    intent.putExtra(key, Uri.parse((String) value));
                } else {
                    intent.putExtra(key, String.valueOf(value));
                }
            }
        }
        return intent;
    }

    private synchronized void print(Object json) {
        // Each println is one whole JSON line, and out flushes it at once.
        out.println(json.toString());
    }

    // Takes alternating keys and values, converting each value with toJson; a JSONException
    // becomes an unchecked IllegalStateException.
    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], toJson(keysAndValues[i + 1]));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    // Converts Java values into org.json values: null becomes JSONObject.NULL, maps and lists are
    // converted recursively with map keys taken as strings, and JSON values pass through
    // unchanged.
    static Object toJson(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Map) {
            JSONObject o = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                o.put(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return o;
        }
        if (value instanceof List) {
            JSONArray a = new JSONArray();
            for (Object item : (List<?>) value) {
                a.put(toJson(item));
            }
            return a;
        }
        if (value instanceof byte[]) {
            // Bytes become a one-key {"$bytes": ...} object, base64 without line breaks, the form
            // fromJson turns back into a byte array.
            return new JSONObject().put("$bytes", Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
        }
        // Primitive arrays are read element by element through reflection, since they cannot be
        // cast to List.
        if (value instanceof int[] || value instanceof long[] || value instanceof double[] || value instanceof float[]) {
            JSONArray a = new JSONArray();
            int n = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < n; i++) {
                a.put(toJson(java.lang.reflect.Array.get(value, i)));
            }
            return a;
        }
        // NaN and infinite doubles are turned into their string form, because org.json refuses
        // numbers that are not finite.
        if (value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite())) {
            return String.valueOf(value);
        }
        return value;
    }

    // Converts org.json values into plain Java maps, lists and scalars, with JSON null becoming
    // Java null and key order kept in a LinkedHashMap.
    static Object fromJson(Object json) throws JSONException {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            JSONObject o = (JSONObject) json;
            // Only an object whose single key is $bytes decodes to a byte array; with any extra
            // key it stays an ordinary map.
            if (o.length() == 1 && o.has("$bytes")) {
                return Base64.decode(o.getString("$bytes"), Base64.DEFAULT);
            }
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(o.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray a = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                list.add(fromJson(a.get(i)));
            }
            return list;
        }
        return json;
    }
}
