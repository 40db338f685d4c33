package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.window.BackEvent;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import io.flutter.plugin.common.StandardMethodCodec;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.jvm.internal.Intrinsics;

/**
 * One class serving many unrelated roles. `kind` selects the role and `delegate` holds the object
 * that role works on, so each method casts `delegate` to the type it expects and throws
 * ClassCastException when called on an instance of another kind.
 */
public final class PluginDelegate implements MessageSender, TimeIndex, StatusSource, MessengerHandle, ValueEmitter, ErrorListener, ErrorSink, CueBoxParser {
    public static volatile PluginDelegate primaryInstance;
    public static volatile PluginDelegate singleton;
    public static final Object lock = new Object();
    public static final BuiltinInfoFactory fallbackInfoFactory = new BuiltinInfoFactory(1);

    public final int kind;
    public Object delegate;

    /**
     * Kind 1 tracks service connections, 2 holds the protobuf message-info factories, 18 backs
     * getItems, and 26 backs parseSubtitles; unlisted kinds get a plain map.
     */
    public PluginDelegate(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.delegate = new ConcurrentHashMap();
                return;
            case 2: {
                ProtoDefaults defaults = ProtoDefaults.INSTANCE;
                InfoFactory selectedFactory;
                try {
                    // Looked up by name so that a missing class, or any failure while calling it,
                    // falls back to the built-in factory instead of failing construction.
                    selectedFactory = (InfoFactory) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", null).invoke(null, null);
                } catch (Exception e) {
                    selectedFactory = fallbackInfoFactory;
                }
                InfoFactory[] factories = {BuiltinInfoFactory.GENERATED, selectedFactory};
                InfoFactoryChain chain = new InfoFactoryChain();
                chain.factories = factories;
                this.delegate = chain;
                return;
            }
            case 18:
                this.delegate = new ArrayList();
                return;
            case 26:
                this.delegate = new ByteReader();
                return;
            default:
                this.delegate = new HashMap();
                return;
        }
    }

    public PluginDelegate(PluginBinaryMessenger messenger) {
        this.kind = 5;
        BackGestureHandler handler = new BackGestureHandler();
        MethodChannel channel = new MethodChannel(messenger, "flutter/backgesture", StandardMethodCodec.INSTANCE, null);
        this.delegate = channel;
        channel.setMethodCallHandler(handler);
    }

    /**
     * The caller must pair the kind with a delegate of the type that kind's methods cast to.
     */
    public PluginDelegate(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    public PluginDelegate(boolean enabled) {
        this.kind = 3;
        this.delegate = new AtomicBoolean(enabled);
    }

    /**
     * Copies the mapping so that later changes to the caller's bundle do not affect the lookups.
     */
    public PluginDelegate(Bundle notification) {
        this.kind = 28;
        this.delegate = new Bundle(notification);
    }

    /**
     * Only the channel handler is registered; delegate stays null for this kind.
     */
    public PluginDelegate(MessengerHandle messenger) {
        this.kind = 22;
        KeyboardHandler handler = new KeyboardHandler(this);
        MethodChannel channel = new MethodChannel(messenger, "flutter/keyboard", StandardMethodCodec.INSTANCE, null);
        channel.setMethodCallHandler(handler);
    }

    /**
     * Registers itself as the writer's adapter, which writeMessage passes back into nested writes.
     */
    public PluginDelegate(CodedWriter writer) {
        this.kind = 9;
        Intrinsics.checkNotNullParameter(writer, "output");
        this.delegate = writer;
        writer.adapter = this;
    }

    /**
     * Double-checked locking; the field is volatile so another thread never sees a half-built
     * instance. A single read into a local is returned.
     */
    public static PluginDelegate getSingleton() {
        if (singleton == null) {
            synchronized (lock) {
                if (singleton == null) {
                    singleton = new PluginDelegate(1);
                }
            }
        }
        PluginDelegate current = singleton;
        java.util.Objects.requireNonNull(current);
        return current;
    }

    /**
     * Accepts the short and the long key form; only the exact string "1" counts as set.
     */
    public static boolean hasNotificationFlag(Bundle notification) {
        return "1".equals(notification.getString("gcm.n.e")) || "1".equals(notification.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    /**
     * Null when the value is missing, empty or not an int; for example "42" gives 42, while "4x"
     * is logged and gives null.
     */
    public Integer getIntegerParam(String key) {
        String value = getNotificationParam(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.valueOf(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                String source = stripGcmPrefix(key);
                Log.w("NotificationParams", "Couldn't parse value of " + source + "(" + value + ") into an int");
            }
        }
        return null;
    }

    /**
     * True for "1" or "true" in any letter case; a missing value gives false.
     */
    public boolean getBooleanParam(String key) {
        String value = getNotificationParam(key);
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    /**
     * Null when the value is missing, empty or not a JSON array.
     */
    public JSONArray getJsonArrayParam(String key) {
        String value = getNotificationParam(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray array = new JSONArray(value);
                return array;
            } catch (JSONException e) {
                String source = stripGcmPrefix(key);
                Log.w("NotificationParams", "Malformed JSON for key " + source + ": " + value + ", falling back to default");
            }
        }
        return null;
    }

    /**
     * A literal value under the key wins. Otherwise key+"_loc_key" names a string resource,
     * formatted with the strings in key+"_loc_args" when that array exists. Returns null when
     * there is no loc key, the resource is missing, or there are fewer arguments than
     * placeholders.
     */
    public String getLocalizedString(Resources resources, String packageName, String key) {
        String[] args;
        String directMessage = getNotificationParam(key);
        if (!TextUtils.isEmpty(directMessage)) {
            return directMessage;
        }
        String resKey = getNotificationParam(key + "_loc_key");
        if (TextUtils.isEmpty(resKey)) {
            return null;
        }
        int res = resources.getIdentifier(resKey, "string", packageName);
        if (res == 0) {
            String source = stripGcmPrefix(key + "_loc_key");
            Log.w("NotificationParams", source + " resource not found: " + key + " Default value will be used.");
            return null;
        }
        JSONArray array = getJsonArrayParam(key + "_loc_args");
        if (array == null) {
            args = null;
        } else {
            int len = array.length();
            args = new String[len];
            for (int i = 0; i < len; i++) {
                args[i] = array.optString(i);
            }
        }
        if (args == null) {
            // Without an args array the resource text is returned as stored, with any placeholders
            // left in place.
            return resources.getString(res);
        }
        try {
            return resources.getString(res, args);
        } catch (MissingFormatArgumentException e) {
            String source = stripGcmPrefix(key);
            Log.w("NotificationParams", "Missing format argument for " + source + ": " + Arrays.toString(args) + " Default value will be used.", e);
            return null;
        }
    }

    public PluginDefault getDefaultValue() {
        return null;
    }

    public UUID getUuid() {
        return SessionIds.DEFAULT_UUID;
    }

    public int getVersionCode() {
        return 1;
    }

    /**
     * For example "gcm.n.title" becomes "title"; any other key, including the "gcm.notification."
     * form, is returned unchanged.
     */
    public static String stripGcmPrefix(String str) {
        if (str.startsWith("gcm.n.")) {
            return str.substring("gcm.n.".length());
        }
        return str;
    }

    /**
     * Iterates the original while removing from the copy, so the key set is never modified
     * mid-iteration. Only keys starting with "google.c.a." and the key "from" survive.
     */
    public Bundle stripNonEssentialExtras() {
        Bundle allExtras = (Bundle) this.delegate;
        Bundle stripped = new Bundle(allExtras);
        for (String key : allExtras.keySet()) {
            if (!key.startsWith("google.c.a.") && !key.equals("from")) {
                stripped.remove(key);
            }
        }
        return stripped;
    }

    /**
     * Falls back to the "gcm.notification." form only when the exact key is absent and starts with
     * "gcm.n."; if neither key is present the result is null.
     */
    public String getNotificationParam(String key) {
        Bundle extras = (Bundle) this.delegate;
        String actualKey = key;
        if (!extras.containsKey(key) && key.startsWith("gcm.n.")) {
            String replaced;
            if (!key.startsWith("gcm.n.")) {
                replaced = key;
            } else {
                replaced = key.replace("gcm.n.", "gcm.notification.");
            }
            if (extras.containsKey(replaced)) {
                actualKey = replaced;
            }
        }
        return extras.getString(actualKey);
    }

    /**
     * touchOffset is null when either coordinate is NaN, never a partial pair.
     */
    public static HashMap backEventToMap(BackEvent backEvent) {
        HashMap<String, Object> result = new HashMap(3);
        float touchX = backEvent.getTouchX();
        float touchY = backEvent.getTouchY();
        if (!Float.isNaN(touchX) && !Float.isNaN(touchY)) {
            List<Float> touchOffset = Arrays.asList(Float.valueOf(touchX), Float.valueOf(touchY));
            result.put("touchOffset", touchOffset);
        } else {
            result.put("touchOffset", null);
        }
        float progress = backEvent.getProgress();
        result.put("progress", Float.valueOf(progress));
        int swipeEdge = backEvent.getSwipeEdge();
        result.put("swipeEdge", Integer.valueOf(swipeEdge));
        return result;
    }

    public static void applyAcceptTypes(Intent intent, AcceptTypes acceptTypes) {
        HashSet types = new HashSet();
        types.addAll(acceptTypes.mimeTypes);
        List extensions = acceptTypes.extensions;
        List extensionTypes;
        if (extensions.isEmpty()) {
            extensionTypes = Collections.EMPTY_LIST;
        } else {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            HashSet resolved = new HashSet();
            for (String extension : (List<String>) extensions) {
                String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
                if (mimeType != null) {
                    resolved.add(mimeType);
                    continue;
                }
                Log.w("FileSelectorApiImpl", "Extension not supported: " + extension);
            }
            extensionTypes = new ArrayList(resolved);
        }
        types.addAll(extensionTypes);
        if (types.isEmpty()) {
            intent.setType("*/*");
            return;
        }
        if (types.size() == 1) {
            intent.setType((String) types.iterator().next());
            return;
        }
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.MIME_TYPES", (String[]) types.toArray(new String[0]));
    }

    /**
     * A null locale uses the current configuration. The configuration is copied so the base
     * context is left unchanged. Identifier 0 means no such string and gives null.
     */
    public String getLocalizedResourceString(String key, String localeName) {
        Context baseContext = ((LocaleHandler) this.delegate).context;
        Context currentContext;
        if (localeName != null) {
            Locale locale = LocaleHandler.parseLocale(localeName);
            Configuration configuration = new Configuration(baseContext.getResources().getConfiguration());
            configuration.setLocale(locale);
            currentContext = baseContext.createConfigurationContext(configuration);
        } else {
            currentContext = baseContext;
        }
        String packageName = baseContext.getPackageName();
        int identifier = currentContext.getResources().getIdentifier(key, "string", packageName);
        if (identifier != 0) {
            return currentContext.getResources().getString(identifier);
        }
        return null;
    }

    /**
     * Maps id to AlertKey in cursor order. More than 20 rows throws, the same cap saveSchedule
     * enforces. The cursor is closed on both the success and the failure path.
     */
    public LinkedHashMap<String, kotlin.Triple<String, String, String>> loadModuleSchedules() {
        Cursor cursor = ((ModuleDatabase) this.delegate).getWritableDatabase().rawQuery("SELECT id,scope,module,alert FROM module_schedules", null);
        LinkedHashMap schedulesMap;
        try {
            schedulesMap = new LinkedHashMap();
            while (cursor.moveToNext()) {
                if (schedulesMap.size() >= 20) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                schedulesMap.put(cursor.getString(0), new kotlin.Triple(cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        } catch (Throwable e) {
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }
        cursor.close();
        return schedulesMap;
    }

    /**
     * Stores the scope under an aud of the form "local:" plus a digest of the scope. saveScope
     * refuses audiences starting with "local:", so these rows cannot clash with real audiences.
     * INSERT OR IGNORE keeps an existing row unchanged, and the trailing 1 marks the row as local,
     * which shields it from cleanupScopes.
     */
    public String insertLocalScope(String scopeId) {
        String localScopeTag = "local:" + TupleKey.of(scopeId);
        String[] names = {localScopeTag, scopeId};
        cleanupScopes(localScopeTag);
        ((ModuleDatabase) this.delegate).getWritableDatabase().execSQL("INSERT OR IGNORE INTO module_scopes VALUES(?,?,1)", names);
        return localScopeTag;
    }

    public void onAudioSinkError(Exception error) {
        Logger.error("MediaCodecAudioRenderer", "Audio sink error", error);
        AudioRenderer renderer = (AudioRenderer) this.delegate;
        AudioEventDispatcher dispatcher = renderer.eventDispatcher;
        Handler handler = dispatcher.handler;
        // Without a handler the error is only logged.
        if (handler != null) {
            handler.post(new ErrorEvent(dispatcher, error, 8));
        }
    }

    /**
     * The flag is set before choosing a path, so both the next task and the idle task see it.
     */
    public void flushPending() {
        TaskExecutor executor = (TaskExecutor) this.delegate;
        executor.flushRequested = true;
        if (!executor.pendingTasks.isEmpty()) {
            executor.runNext();
        } else {
            IdleTask idleTask = executor.idleTask;
            idleTask.start();
        }
    }

    public void reportError(Throwable error) {
        ImageProcessor processor = (ImageProcessor) this.delegate;
        RecordDispatcher dispatcher = processor.dispatcher;
        ErrorRecord record = ErrorRecord.of(error, 2000);
        dispatcher.onError(record);
    }

    /**
     * Returns every schedule ordered by fire time then id, or only the row whose id column equals
     * the argument when it is non-null; the parameter is matched against id, not against the
     * module column. More than 20 rows throws, matching the cap that saveSchedule enforces.
     */
    public ArrayList<ScheduledModuleAlert> loadSchedules(String module) {
        try {
            SQLiteDatabase db = ((ModuleDatabase) this.delegate).getWritableDatabase();
            String sql = MiscUtils.concat("SELECT * FROM module_schedules ", module == null ? "" : "WHERE id=?", " ORDER BY fire_at_ms,id");
            String[] selectionArgs = module != null ? new String[]{module} : null;
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            ArrayList schedules;
            try {
                schedules = new ArrayList();
                while (cursor.moveToNext()) {
                    if (schedules.size() >= 20) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    String scope = cursor.getString(cursor.getColumnIndexOrThrow("scope"));
                    String audience = cursor.getString(cursor.getColumnIndexOrThrow("module"));
                    String type = cursor.getString(cursor.getColumnIndexOrThrow("alert"));
                    long fireAt = cursor.getLong(cursor.getColumnIndexOrThrow("fire_at_ms"));
                    long validUntil = cursor.getLong(cursor.getColumnIndexOrThrow("valid_until_ms"));
                    String[] scopeData = {
                            cursor.getString(cursor.getColumnIndexOrThrow("id")),
                            scope,
                            audience,
                            type,
                            String.valueOf(fireAt),
                            String.valueOf(validUntil)
                    };
                    // The decryption key is the digest of id, scope, module, alert, fire time and
                    // valid-until, in exactly that order, which is the same list saveSchedule
                    // encrypts with; changing any of these columns, or their order here or there,
                    // makes the stored blob unreadable.
                    String concat = TupleKey.of(scopeData);
                    byte[] wrapped = cursor.getBlob(cursor.getColumnIndexOrThrow("wrapped"));
                    String decrypt = new String(ModuleDatabase.decrypt(concat, wrapped), TextCharsets.DEFAULT);
                    JSONObject json = new JSONObject(decrypt);
                    String title = json.getString("title");
                    String message = json.getString("body");
                    boolean isEnabled = json.optBoolean("alarm", false);

                    schedules.add(new ScheduledModuleAlert(scope, audience, type, fireAt, validUntil, title, message, isEnabled));
                }
            } catch (Throwable e) {
                CloseableKt.closeFinally(cursor, e);
                throw e;
            }
            cursor.close();
            return schedules;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Matches rows for this audience directly or for any audience that shares its scope. Without a
     * scope, "" is bound, which only matches rows whose scope is the empty string. Returns the row
     * with the highest dead value, ties broken by the lowest iat, with every column read as a
     * string in column order, or null when nothing matches.
     */
    public LinkedHashMap findLedgerEntry(String audience, String module, String alert) throws IOException {
        String scope = findScope(audience);
        SQLiteDatabase db = ((ModuleDatabase) this.delegate).getWritableDatabase();
        String query = "SELECT * FROM ledger WHERE kind='module' AND chat=? AND event=? AND (aud=?" + " OR aud IN (SELECT aud FROM module_scopes WHERE scope=?)" + ") ORDER BY dead DESC,iat LIMIT 1";
        String[] params = {module, alert, audience, scope == null ? "" : scope};
        Cursor cursor = db.rawQuery(query, params);
        LinkedHashMap entry;
        try {
            if (cursor.moveToFirst()) {
                String[] columnNames = cursor.getColumnNames();
                int capacity = MapsKt.mapCapacity(columnNames.length);
                // The capacity never goes below 16.
                entry = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                for (String column : columnNames) {
                    entry.put(column, cursor.getString(cursor.getColumnIndexOrThrow(column)));
                }
            } else {
                entry = null;
            }
        } catch (Throwable e) {
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }
        cursor.close();
        return entry;
    }

    public void handlePair(KeyValuePair observer) {
    }

    public void deleteSchedule(String id) {
        ((ModuleDatabase) this.delegate).getWritableDatabase().delete("module_schedules", "id=?", new String[]{id});
    }

    /**
     * Identifies the target by "scope" only when a local=1 row exists for the audience, otherwise
     * by "audience". The insertion order keeps that key first, followed by module and alert.
     */
    public LinkedHashMap buildScopeParams(String audience, String module, String alert) {
        Cursor cursor = ((ModuleDatabase) this.delegate).getWritableDatabase().rawQuery("SELECT scope FROM module_scopes WHERE aud=? AND local=1", new String[]{audience});
        String scope;
        try {
            if (cursor.moveToFirst()) {
                scope = cursor.getString(0);
            } else {
                scope = null;
            }
        } catch (Throwable e) {
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }
        cursor.close();
        Map scopeMap;
        if (scope != null) {
            scopeMap = Collections.singletonMap("scope", scope);
        } else {
            scopeMap = Collections.singletonMap("audience", audience);
        }
        Map resultMap = MapUtils.mapOf(new KeyValuePair("module", module), new KeyValuePair("alert", alert));
        LinkedHashMap mergedMap = new LinkedHashMap(scopeMap);
        mergedMap.putAll(resultMap);
        return mergedMap;
    }

    /**
     * local>=0 matches both local and non-local rows; only the first row returned is used.
     */
    public String findScope(String audience) {
        Cursor cursor = ((ModuleDatabase) this.delegate).getWritableDatabase().rawQuery("SELECT scope FROM module_scopes WHERE aud=? AND local>=0", new String[]{audience});
        String scope;
        try {
            scope = cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Throwable e) {
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }
        cursor.close();
        return scope;
    }

    public void applySystemUiFlags(ArrayList flags) {
        SystemUiHolder holder = (SystemUiHolder) this.delegate;
        if (holder.edgeToEdge) {
            holder.edgeToEdge = false;
            WindowHelper.setDecorFitsSystemWindows(((Activity) holder.activity).getWindow(), true);
        }
        // Starts from one of two base masks depending on whether the list is empty. States only
        // clear bits and never add them, so order and duplicates do not change the result.
        int uiFlags = flags.isEmpty() ? 5894 : 1798;
        int i = 0;
        while (i < flags.size()) {
            SystemUiState state = (SystemUiState) flags.get(i);
            switch (state.ordinal()) {
                case 0:
                    uiFlags &= ~4;
                    break;
                case 1:
                    uiFlags &= ~0x202;
                    break;
                default:
                    break;
            }
            i = i + 1;
        }

        holder.systemUiFlags = uiFlags;
        holder.updateSystemUi();
    }

    @Override
    public void setHandler(String channel, BinaryMessenger.BinaryMessageHandler handler) {
        ((MessageBridge) this.delegate).setHandler(channel, handler, null);
    }

    /**
     * Any mode other than 4 leaves edge-to-edge first. Mode 4 takes effect only on API 29 and
     * above and does nothing below that; unknown modes set no flags.
     */
    public void setSystemUiMode(int mode) {
        SystemUiHolder holder = (SystemUiHolder) this.delegate;
        Activity activity = (Activity) holder.activity;
        if (mode != 4 && holder.edgeToEdge) {
            holder.edgeToEdge = false;
            WindowHelper.setDecorFitsSystemWindows(activity.getWindow(), true);
        }
        switch (mode) {
            case 1:
                holder.systemUiFlags = 1798;
                holder.updateSystemUi();
                return;
            case 2:
                holder.systemUiFlags = 3846;
                holder.updateSystemUi();
                return;
            case 3:
                holder.systemUiFlags = 5894;
                holder.updateSystemUi();
                return;
            case 4:
                if (Build.VERSION.SDK_INT >= 29) {
                    holder.edgeToEdge = true;
                    View decorView = activity.getWindow().getDecorView();
                    decorView.setSystemUiVisibility(0);
                    WindowHelper.setDecorFitsSystemWindows(activity.getWindow(), false);

                    SystemUiCallback callback = (SystemUiCallback) holder.overlayCallback;
                    if (callback != null) {
                        holder.applyCallback(callback);
                    }
                }
                return;
            default:
                return;
        }
    }

    public void startForResult(Intent intent, int requestCode, ActivityResultHandler.Callback resultCallback) throws Exception {
        ActivityPluginBinding binding = (ActivityPluginBinding) this.delegate;
        if (binding == null) {
            throw new Exception("No activity is available.");
        }
        // The result handler is registered before the activity starts, so the result cannot arrive
        // unhandled.
        binding.addActivityResultListener(new ActivityResultHandler(this, requestCode, resultCallback));
        ((ActivityPluginBinding) this.delegate).getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * Loads the whole file into memory, then copies it to the cache. Returns null when there is no
     * activity, no known size, no stream, a failed read, or a copy failure caused by an IO or
     * security error.
     */
    public SelectedFile readSelectedFile(Uri uri) {
        ActivityPluginBinding binding = (ActivityPluginBinding) this.delegate;
        if (binding == null) {
            Log.d("FileSelectorApiImpl", "Activity is not available.");
            return null;
        }
        ContentResolver contentResolver = binding.getActivity().getContentResolver();
        Integer size = null;
        String displayName = null;
        try (Cursor cursor = contentResolver.query(uri, null, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex("_display_name");
                displayName = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
                int sizeIndex = cursor.getColumnIndex("_size");
                if (!cursor.isNull(sizeIndex)) {
                    size = cursor.getInt(sizeIndex);
                }
            }
        }
        if (size != null) {
            byte[] bytes = new byte[size.intValue()];
            try (InputStream stream = contentResolver.openInputStream(uri)) {
                if (stream == null) {
                    Log.w("FileSelectorApiImpl", "The content provider returned no stream for the selected file.");
                    return null;
                }
                // readFully throws when the stream ends before the reported size, which lands in
                // the catch below and gives null.
                new DataInputStream(stream).readFully(bytes);
            } catch (IOException e) {
                Log.w("FileSelectorApiImpl", e.getMessage());
                return null;
            }
            String path;
            FileSelectorNativeException error = null;
            try {
                path = FileCache.copyToCache(((ActivityPluginBinding) this.delegate).getActivity(), uri);
            } catch (IOException | SecurityException e) {
                path = null;
            } catch (IllegalArgumentException e) {
                String message = e.getMessage() == null ? "" : e.getMessage();
                error = new FileSelectorNativeException(PickerErrorCode.ILLEGAL_ARGUMENT_EXCEPTION, message);
                // An illegal-argument failure still returns a result, carrying the marker path and
                // the error.
                path = "FILE_SELECTOR_EXCEPTION";
            }
            if (path != null) {
                String type = contentResolver.getType(uri);
                long length = size.intValue();
                return new SelectedFile(path, type, displayName, length, bytes, error);
            }
        }
        return null;
    }

    /**
     * Indices 5 to 7 need API 30 and are silently ignored below it; unknown indices are ignored.
     */
    public void performHaptic(int type) {
        View decorView = ((Activity) ((SystemUiHolder) this.delegate).activity).getWindow().getDecorView();
        int feedbackConstant = MiscUtils.hapticIndex(type);
        switch (feedbackConstant) {
            case 0:
                decorView.performHapticFeedback(0);
                return;
            case 1:
                decorView.performHapticFeedback(1);
                return;
            case 2:
                decorView.performHapticFeedback(3);
                return;
            case 3:
                decorView.performHapticFeedback(6);
                return;
            case 4:
                decorView.performHapticFeedback(4);
                return;
            case 5:
                if (Build.VERSION.SDK_INT < 30) {
                    return;
                }
                decorView.performHapticFeedback(16);
                return;
            case 6:
                if (Build.VERSION.SDK_INT < 30) {
                    return;
                }
                decorView.performHapticFeedback(3);
                return;
            case 7:
                if (Build.VERSION.SDK_INT < 30) {
                    return;
                }
                decorView.performHapticFeedback(17);
                return;
            default:
                return;
        }
    }

    @Override
    public void sendBuffer(String channel, ByteBuffer buffer) {
        ((MessageBridge) this.delegate).send(channel, buffer, null);
    }

    @Override
    public void sendBufferWithCallback(String channel, ByteBuffer buffer, BinaryMessenger.BinaryReply reply) {
        ((MessageBridge) this.delegate).send(channel, buffer, reply);
    }

    @Override
    public void setHandler(String channel, BinaryMessenger.BinaryMessageHandler handler, MessageSender.TaskQueue queue) {
        ((MessageBridge) this.delegate).setHandler(channel, handler, queue);
    }

    @Override
    public MessageSender.TaskQueue makeBackgroundTaskQueue(MessageSender.TaskQueueOptions options) {
        return ((MessageBridge) this.delegate).createQueue(options);
    }

    @Override
    public Object get() {
        Context context = (Context) ((ContextHolder) this.delegate).context;
        TimeSource clock = new TimeSource();
        WallClock ticker = new WallClock();
        return new ClientConfig(context, clock, ticker, 12, false);
    }

    /**
     * Status code 0 takes the first branch. Any other code is passed to the collection's listener
     * and dropped when there is no collection.
     */
    @Override
    public void onStatusChanged(EventPayload event) {
        boolean isSticky = event.statusCode == 0;
        com.google.android.gms.common.internal.BaseGmsClient holder = (com.google.android.gms.common.internal.BaseGmsClient) this.delegate;
        if (isSticky) {
            holder.getRemoteService(null, holder.scopes);
            return;
        }
        AsyncItemCollection collection = holder.onConnectionFailedListener;
        if (collection != null) {
            EventCallback consumer = (EventCallback) collection.listener;
            consumer.onEvent(event);
        }
    }

    @Override
    public long timeAt(int index) {
        // Only index 0 is accepted.
        Preconditions.checkArgument(index == 0);
        return 0L;
    }

    /**
     * Any non-negative time returns the whole delegate list, and negative times return an empty
     * list.
     */
    @Override
    public List rangesAt(long timeUs) {
        if (timeUs >= 0L) {
            return (List) this.delegate;
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * Negative times map to index 0 and all other times to -1.
     */
    @Override
    public int frameIndexAt(long timeUs) {
        if (timeUs < 0L) {
            return 0;
        }
        return -1;
    }

    @Override
    public int count() {
        return 1;
    }

    public StateHolder getState() {
        return (StateHolder) this.delegate;
    }

    @Override
    public void onResult(Object source) {
        switch (this.kind) {
            case 16: {
                RegistrationMethod method = (RegistrationMethod) this.delegate;
                ChannelRegistry registry = (ChannelRegistry) method.registry;
                ErrorSink sink = (ErrorSink) method.sink;
                registry.finish(sink, true);
                return;
            }
            default: {
                Bitmap bitmap = (Bitmap) source;
                ImageProcessor processor = (ImageProcessor) this.delegate;
                processor.progress = 50;
                ImageBuilder builder = new ImageBuilder();
                builder.height = bitmap.getHeight();
                builder.width = bitmap.getWidth();
                builder.sampleMimeType = MimeTypeNames.normalize("image/raw");
                builder.colorInfo = ColorSpec.DEFAULT;
                VideoFormat rawFormat = new VideoFormat(builder);
                VideoFormat galleryFormat;
                // The gallery format switches to "image/jpeg_r" only when gainmaps are enabled,
                // the device runs API 34 or above, and the bitmap actually has a gainmap;
                // otherwise it is the raw format.
                if (processor.gainmapSupported && Build.VERSION.SDK_INT >= 34 && bitmap.hasGainmap()) {
                    ImageBuilder gainmapBuilder = rawFormat.buildUpon();
                    gainmapBuilder.sampleMimeType = MimeTypeNames.normalize("image/jpeg_r");
                    galleryFormat = new VideoFormat(gainmapBuilder);
                } else {
                    galleryFormat = rawFormat;
                }
                try {
                    ImageProcessor current = (ImageProcessor) this.delegate;
                    current.dispatcher.onFormat(2, rawFormat);
                    current = (ImageProcessor) this.delegate;
                    current.executor.submit(new ThreeValueTask(this, bitmap, galleryFormat, 17));
                } catch (RuntimeException e) {
                    processor = (ImageProcessor) this.delegate;
                    ErrorRecord record = ErrorRecord.of(e, 1000);
                    RecordDispatcher dispatcher = processor.dispatcher;
                    dispatcher.onError(record);
                }
                return;
            }
        }
    }

    public void onCancelled(KeyValuePair event) {
    }

    @Override
    public void onError(Exception error) {
        RegistrationMethod method = (RegistrationMethod) this.delegate;
        ErrorSink sink = (ErrorSink) method.sink;
        sink.onError(error);
    }

    /**
     * Group encoding: a start tag of wire type 3 and an end tag of wire type 4 with the same field
     * number bracket the message. The end tag must follow the body.
     */
    public void writeMessage(int fieldNumber, Object value, MessageWriter writer) throws IOException {
        CodedWriter output = (CodedWriter) this.delegate;
        ProtoMessage message = (ProtoMessage) value;
        output.writeTag(fieldNumber, 3);
        writer.writeTo(message, output.adapter);
        output.writeTag(fieldNumber, 4);
    }

    /**
     * Encrypts a JSON body of title and body, plus "alarm" only when it is true; loadSchedules
     * reads a missing "alarm" as false, so the two forms are equivalent. The count check, the
     * scope insert and the row write all run in one transaction.
     */
    public boolean saveSchedule(ScheduledModuleAlert alert) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        try {
            ModuleDatabase moduleDb = (ModuleDatabase) this.delegate;
            String scope = alert.scope;
            long fireAt = alert.fireAtUtcMs;
            long validUntil = alert.validUntilUtcMs;
            String[] idParams = {alert.buildKey(), scope, alert.module, alert.alert, String.valueOf(fireAt), String.valueOf(validUntil)};
            String formattedId = TupleKey.of(idParams);
            KeyValuePair titlePair = new KeyValuePair("title", alert.title);
            KeyValuePair bodyPair = new KeyValuePair("body", alert.body);
            Map titleMap = MapUtils.mapOf(new KeyValuePair[]{titlePair, bodyPair});
            Map alarmMap = alert.alarm ? Collections.singletonMap("alarm", Boolean.TRUE) : MapsKt.emptyMap();

            LinkedHashMap messageMap = new LinkedHashMap(titleMap);
            messageMap.putAll(alarmMap);

            String jsonString = new JSONObject(messageMap).toString();
            byte[] bytes = jsonString.getBytes(TextCharsets.DEFAULT);
            byte[] encrypted = ModuleDatabase.encrypt(formattedId, bytes);

            moduleDb.getWritableDatabase().beginTransaction();
            try {
                String[] queryArgs = {alert.buildKey()};
                // count(*) always yields exactly one row; sum(id=?) counts the rows that already
                // use this schedule's id, so a value above 0 means update rather than insert.
                Cursor cursor = moduleDb.getWritableDatabase().rawQuery("SELECT count(*),sum(id=?) FROM module_schedules", queryArgs);
                int count;
                int matching;
                try {
                    if (!cursor.moveToFirst()) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    count = cursor.getInt(0);
                    matching = cursor.getInt(1);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(cursor, e);
                    throw e;
                }
                cursor.close();

                if (matching > 0) {
                    Serializable[] updateArgs = {Long.valueOf(fireAt), Long.valueOf(validUntil), encrypted, alert.buildKey()};
                    moduleDb.getWritableDatabase().execSQL("UPDATE module_schedules SET fire_at_ms=?,valid_until_ms=?,wrapped=? WHERE id=?", updateArgs);
                } else {
                    // At most 20 schedules are kept
                    if (count >= 20) {
                        // Returning here skips setTransactionSuccessful, so endTransaction in the
                        // finally block rolls back; nothing has been written yet at this point.
                        return false;
                    }
                    // Runs inside the open transaction, so if its cleanupScopes check throws
                    // because 512 or more other scopes exist, the whole save is rolled back.
                    insertLocalScope(scope);
                    Serializable[] values = {alert.buildKey(), scope, alert.module, alert.alert, Long.valueOf(fireAt), Long.valueOf(validUntil), encrypted};
                    moduleDb.getWritableDatabase().execSQL("INSERT INTO module_schedules VALUES(?,?,?,?,?,?,?)", values);
                }
                moduleDb.getWritableDatabase().setTransactionSuccessful();
            } finally {
                moduleDb.getWritableDatabase().endTransaction();
            }
            return true;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Audience must be non-empty, at most 256 encoded bytes and not start with "local:". Scope
     * must be non-empty and at most 1024 encoded bytes, and moduleDb must hold a key for the
     * audience. A failed requirement returns without writing anything.
     */
    public void saveScope(String audience, String scope) {
        ModuleDatabase moduleDb = (ModuleDatabase) this.delegate;
        if (audience.length() > 0 && audience.getBytes(TextCharsets.DEFAULT).length <= 256 && !audience.startsWith("local:")) {
            if (scope.length() > 0 && scope.getBytes(TextCharsets.DEFAULT).length <= 0x400 && moduleDb.hasActiveKey(audience)) {
                SQLiteDatabase db = moduleDb.getWritableDatabase();
                String queryStr = "SELECT scope FROM module_scopes WHERE aud=?";
                String[] sqlParams = {audience};

                Cursor cursor = db.rawQuery(queryStr, sqlParams);
                String existingScope;
                try {
                    if (cursor.moveToFirst()) {
                        existingScope = cursor.getString(0);
                    } else {
                        existingScope = null;
                    }
                } catch (Throwable e) {
                    CloseableKt.closeFinally(cursor, e);
                    throw e;
                }
                cursor.close();

                // An audience that is already bound to a different scope is refused; rebinding it
                // to the same scope falls through and rewrites the row with local=0.
                if (existingScope != null && !existingScope.equals(scope)) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return;
                }

                cleanupScopes(audience);

                SQLiteDatabase writableDb = moduleDb.getWritableDatabase();
                String replaceStr = "INSERT OR REPLACE INTO module_scopes VALUES(?,?,0)";
                String[] replaceParams = {audience, scope};
                writableDb.execSQL(replaceStr, replaceParams);
                return;
            }
            io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
            return;
        }
        io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
    }

    /**
     * Only non-local rows (local<=0) are deleted, and only when no key, no live or recently
     * expired ledger entry, and no module action still refers to their aud. Rows with local=1, as
     * written by insertLocalScope, are never removed here.
     */
    public void cleanupScopes(String scope) {
        ModuleDatabase moduleDb = (ModuleDatabase) this.delegate;
        long timestamp = System.currentTimeMillis() / 1000;

        SQLiteDatabase db = moduleDb.getWritableDatabase();
        String sql = "DELETE FROM module_scopes WHERE local<=0 AND aud NOT IN (SELECT aud FROM keys) AND aud NOT IN (SELECT aud FROM ledger WHERE dead=0 OR expiry>?) AND aud NOT IN (SELECT aud FROM module_actions)";
        // The timestamp is in seconds, so ledger entries that expired within the last 360 seconds
        // still keep their scope row alive.
        String[] args = {String.valueOf(timestamp - 360)};
        db.execSQL(sql, args);

        db = moduleDb.getWritableDatabase();
        sql = "SELECT count(*) FROM module_scopes WHERE aud<>?";
        Cursor cursor = db.rawQuery(sql, new String[]{scope});
        try {
            // The scope table holds fewer than 512 other entries
            if (!cursor.moveToFirst() || cursor.getInt(0) >= 512) {
                // The row for the argument itself is excluded from the count, so rewriting an
                // existing aud does not count against the limit.
                throw new IllegalArgumentException("Failed requirement.");
            }
        } catch (Throwable e) {
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }
        cursor.close();
    }

    /**
     * A tracked connection is unbound through its stored value and always removed from the map,
     * even when unbinding throws. Unbind errors are swallowed, so unbinding twice or unbinding an
     * unbound connection has no effect.
     */
    public void unbindConnection(Context context, ServiceConnection connection) {
        ConcurrentHashMap connections = (ConcurrentHashMap) this.delegate;
        if (!(connection instanceof ExemptServiceConnection) && connections.containsKey(connection)) {
            try {
                ServiceConnection stored = (ServiceConnection) connections.get(connection);
                try {
                    context.unbindService(stored);
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                }
            } finally {
                connections.remove(connection);
            }
            return;
        }

        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
        }
    }

    /**
     * Refuses to bind when the target package is in the stopped state. A package that is not found
     * counts as not stopped, and an intent without a component skips the check.
     */
    public boolean bindServiceSafely(Context context, String operation, Intent intent, ServiceConnection connection, int flags, Executor executor) {
        ConcurrentHashMap connections = (ConcurrentHashMap) this.delegate;

        ComponentName component = intent.getComponent();
        boolean skipIfStopped = false;

        if (component != null) {
            String packageName = component.getPackageName();
            try {
                // 0x200000 marks a package that is in the stopped state
                skipIfStopped = (PackageHelper.from(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & 0x200000) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                skipIfStopped = false;
            }
        }

        if (skipIfStopped) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        }

        boolean isExempt = connection instanceof ExemptServiceConnection;

        boolean result;
        if (isExempt) {
            // The executor overload is used only on API 29 and above and only when an executor is
            // given.
            if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                result = context.bindService(intent, flags, executor, connection);
            } else {
                result = context.bindService(intent, connection, flags);
            }
            return result;
        }

        // The connection is recorded before binding so that a concurrent unbind can find it.
        ServiceConnection existing = (ServiceConnection) connections.putIfAbsent(connection, connection);
        boolean isConflict = existing != null && connection != existing;

        if (isConflict) {
            Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", connection, operation, intent.getAction()));
        }

        try {
            result = Build.VERSION.SDK_INT >= 29 && executor != null ? context.bindService(intent, flags, executor, connection) : context.bindService(intent, connection, flags);
        } catch (Throwable error) {
            // remove(key, value) drops only this connection's own mapping, both when bindService
            // throws and when it returns false.
            connections.remove(connection, connection);
            throw error;
        }

        if (!result) {
            connections.remove(connection, connection);
        }
        return result;
    }

    /**
     * Each top-level box is a 4-byte size, which includes its own 8-byte header, followed by a
     * 4-byte type. Only 'vttc' boxes produce a cue; any other box is skipped whole. For example, a
     * vttc box of size 24 holding one 'payl' child of size 16 leaves 8 bytes of cue text. The
     * reader is shared state, so calls must not overlap.
     */
    @Override
    public void parseSubtitles(byte[] bytes, int offset, int length, SubtitleInput info, ValueConsumer consumer) {
        ByteReader reader = (ByteReader) this.delegate;
        int end = offset + length;
        reader.reset(end, bytes);
        reader.setPosition(offset);
        ArrayList cues = new ArrayList();

        while (reader.bytesLeft() > 0) {
            InputChecks.checkInput("Incomplete Mp4Webvtt Top Level box header found.", reader.bytesLeft() >= 8);
            int payloadSize = reader.readInt();
            // 1987343459 is the 'vttc' box type
            boolean isBoxHeader = reader.readInt() == 1987343459;
            // After the 8 header bytes have been read, the rest of the box must fit in the
            // remaining data, otherwise the input is rejected instead of being read past its end.
            InputChecks.checkInput("Invalid Mp4Webvtt Top Level box size found.", payloadSize >= 8 && payloadSize - 8 <= reader.bytesLeft());

            if (isBoxHeader) {
                payloadSize = payloadSize - 8;
                CharSequence titleText = null;
                CueStyle cueStyle = null;

                while (payloadSize > 0) {
                    String errorMsg = "Incomplete vtt cue box header found.";
                    InputChecks.checkInput(errorMsg, payloadSize >= 8);

                    int boxSize = reader.readInt();
                    int attrIndex = reader.readInt();

                    payloadSize = payloadSize - 8;
                    // A child box must fit both inside its parent and inside the data. Children of
                    // unknown type are still consumed as text, so the loop keeps its position.
                    InputChecks.checkInput("Invalid vtt cue box size found.", boxSize >= 8 && boxSize - 8 <= payloadSize && boxSize - 8 <= reader.bytesLeft());
                    int textLength = boxSize - 8;
                    byte[] readBuffer = reader.data;
                    int bufferOffset = reader.position;
                    String text = new String(readBuffer, bufferOffset, textLength, StandardCharsets.UTF_8);
                    reader.skipBytes(textLength);
                    payloadSize = payloadSize - textLength;

                    // 1937011815 is 'sttg' (cue settings), 1885436268 is 'payl' (cue text)
                    if (attrIndex == 1937011815) {
                        CueBuilder builder = new CueBuilder();
                        CueParser.parseSettings(text, builder);
                        // If a box holds several settings or payload children, the last one wins.
                        cueStyle = builder.build();
                    } else {
                        if (attrIndex == 1885436268) {
                            titleText = CueParser.parseCueText(null, text.trim(), Collections.EMPTY_LIST);
                        }
                    }
                }

                // A vttc box without a payload child still yields a cue, with empty text.
                if (titleText == null) {
                    titleText = "";
                }

                SubtitleCue cue;
                if (cueStyle != null) {
                    cueStyle.text = titleText;
                    cueStyle.bitmap = null;
                    cue = cueStyle.build();
                } else {
                    CueBuilder builder = new CueBuilder();
                    builder.text = titleText;
                    cue = builder.build().build();
                }

                cues.add(cue);
            } else {
                payloadSize = payloadSize - 8;
                reader.skipBytes(payloadSize);
            }
        }

        // Both times are unset; the cues carry no timing of their own.
        TimedCues message = new TimedCues(Defaults.TIME_UNSET, Defaults.TIME_UNSET, cues);
        consumer.accept(message);
    }

    public CharSequence readClipboardText(ClipboardFormat format) {
        Activity activity = (Activity) ((SystemUiHolder) this.delegate).activity;
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
        boolean hasClip = clipboard.hasPrimaryClip();
        CharSequence txt = null;

        try {
            if (!hasClip) {
                return null;
            }
            ClipData clip = clipboard.getPrimaryClip();
            // Only plain text, or an unspecified format, is served, and only from the first clip
            // item.
            if (clip == null || format != null && format != ClipboardFormat.PLAIN_TEXT) {
                return null;
            }
            ClipData.Item item = clip.getItemAt(0);
            CharSequence text = item.getText();
            if (text != null) {
                return text;
            }
            Uri contentUri = item.getUri();
            if (contentUri == null) {
                Log.w("PlatformPlugin", "Clipboard item contained no textual content nor a URI to retrieve it from.");
                return null;
            }
            String scheme = contentUri.getScheme();
            if (!scheme.equals("content")) {
                Log.w("PlatformPlugin", "Clipboard item contains a Uri with scheme '" + scheme + "'that is unhandled.");
                return null;
            }
            // Opening the descriptor first makes an unreadable or permission-protected URI fail
            // here, before coerceToText is called.
            AssetFileDescriptor afd = activity.getContentResolver().openTypedAssetFileDescriptor(contentUri, "text/*", null);
            txt = item.coerceToText(activity);
            if (afd != null) {
                afd.close();
            }
            return txt;
        } catch (SecurityException e) {
            Log.w("PlatformPlugin", "Attempted to get clipboard data that requires additional permission(s).\nSee the exception details for which permission(s) are required, and consider adding them to your Android Manifest as described in:\nhttps://developer.android.com/guide/topics/permissions/overview", e);
            return null;
        } catch (FileNotFoundException e) {
            Log.w("PlatformPlugin", "Clipboard text was unable to be received from content URI.");
            return null;
        } catch (IOException e) {
            Log.w("PlatformPlugin", "Failed to close AssetFileDescriptor while trying to read text from URI.", e);
            // Text already read is still returned when closing the descriptor fails.
            return txt;
        }
    }

    @Override
    public Object emitValue(FlowCollector collector, ContinuationImpl continuation) {
        Flow launcher = (Flow) this.delegate;
        FlowWrapper wrapper = new FlowWrapper(1, collector);
        Object result = launcher.collect(wrapper, continuation);

        // The suspension marker is passed through unchanged; any completed result becomes Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }

        return Unit.INSTANCE;
    }

    public List getItems() {
        if (((ArrayList) this.delegate).isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        // An empty list returns early without locking; otherwise a copy taken under the list's
        // lock is returned, so callers never see later changes.
        synchronized ((ArrayList) this.delegate) {
            return new ArrayList((ArrayList) this.delegate);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping; the return type only lets
     * callers write `throw`.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
