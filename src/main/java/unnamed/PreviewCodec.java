/*
 * Collects many separate Android helpers in one class, and each static instance fills one
 * interface role. The main path is decryptPreview. It calls parseHeader to check the token's shape
 * and JSON header, uses decodeBase64Url on each part, decrypts the payload with AES-GCM using the
 * raw header text as associated data, parses the plaintext with parseJsonObject, and then applies
 * a chain of field rules that accept or reject the map. buildRoute can then turn an accepted map
 * into a route map. Other members copy content URIs into the cache directory under cleaned names,
 * check package signatures, encode and decode JSON method-channel messages, pick subtitle decoders
 * by MIME type, log profile-install results and wrap component factories. The class has no
 * instance fields, so its instances behave the same and differ only in how callers use them.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.MimeTypeMap;

import com.google.firebase.components.ComponentRegistrar;

import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

public class PreviewCodec implements ByteCodec, MethodCallCodec, ExecutorProvider, SubtitleReaderFactory, InstallerCallback, ResultLogger, ComponentSource {
    /**
     * Neither final nor set here, so it stays null until some code assigns it.
     */
    public static PreviewCodec sharedInstance;
    /**
     * Each final instance below is built the same way, and with no instance state any of them
     * behaves identically; the name only records which role callers use it for.
     */
    public static final PreviewCodec jsonCodecInstance = new PreviewCodec();
    public static final PreviewCodec envelopeCodecInstance = new PreviewCodec();
    public static final PreviewCodec previewCodecInstance = new PreviewCodec();
    public static final PreviewCodec installerInstance = new PreviewCodec();
    public static final PreviewCodec executorInstance = new PreviewCodec();
    public static final PreviewCodec base64CodecInstance = new PreviewCodec();
    public static final PreviewCodec decryptorInstance = new PreviewCodec();
    public static final PreviewCodec bundleCodecInstance = new PreviewCodec();
    public static final PreviewCodec serviceInstance = new PreviewCodec();

    // Bit 4 of the mask selects the default byte limit of 256; empty values are never allowed.
    public static String requireString$default(LinkedHashMap map, String key, int maxBytes, int mask) {
        // Example: with mask 12 (bits 4 and 8 set) the caller's maxBytes is ignored and the limit
        // is 256, while with mask 8 the given maxBytes, such as 128, applies.
        return requireString(map, key, (mask & 4) != 0 ? 256 : maxBytes, false);
    }

    /**
     * Returns the first candidate whose equals accepts a SignatureHash of the package's only
     * signing certificate. It returns null when signatures were not loaded, when the signer count
     * is not one, or when no candidate matches.
     */
    public static final SignatureData findMatch(PackageInfo info, SignatureData... candidates) {
        Signature[] signatures = info.signatures;
        if (signatures != null) {
            // Any count other than one, zero included, logs this warning and fails, so a
            // multi-signer package never matches.
            if (signatures.length != 1) {
                Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
                return null;
            }
            // The hash is built from the certificate's full encoded bytes, and candidate order
            // decides which entry is returned if several compare equal.
            SignatureHash hash = new SignatureHash(info.signatures[0].toByteArray());
            for (int i = 0; i < candidates.length; i++) {
                if (candidates[i].equals(hash)) {
                    return candidates[i];
                }
            }
        }
        return null;
    }

    /**
     * Requires PackageInfo loaded with signatures; a null info or null signatures array yields
     * false before any matching runs.
     */
    public static final boolean isGoogleSigned(PackageInfo info) {
        // Play Store and Play services accept every known certificate only when installed as system apps.
        boolean allowAll = true;
        if (info != null && ("com.android.vending".equals(info.packageName) || "com.google.android.gms".equals(info.packageName))) {
            ApplicationInfo applicationInfo = info.applicationInfo;
            // 0x81 is ApplicationInfo.FLAG_SYSTEM (0x1) combined with FLAG_UPDATED_SYSTEM_APP
            // (0x80), so either an original or an updated system install qualifies. Otherwise only
            // certificates[0] is tried.
            allowAll = applicationInfo != null && (applicationInfo.flags & 0x81) != 0;
        }
        return info != null && info.signatures != null
                && (allowAll ? findMatch(info, TrustedSignatures.certificates) : findMatch(info, TrustedSignatures.certificates[0])) != null;
    }

    /**
     * Decodes URL-safe Base64 and accepts the input only if re-encoding the decoded bytes gives
     * back the identical string. This rejects other spellings of the same bytes, for example one
     * carrying '=' padding or a line break.
     */
    public static byte[] decodeBase64Url(String input) {
        // Empty input fails before any decoding, so this method never returns a zero-length array.
        if (input.length() > 0 && Pattern.compile("").matcher(input).matches()) {
            // Flag value 11 is Base64.URL_SAFE (8) | NO_WRAP (2) | NO_PADDING (1), and the same
            // flags drive the round-trip encode below.
            byte[] decoded = Base64.decode(input, 11);
            String encodeToString = Base64.encodeToString(decoded, 11);
            if (encodeToString.equals(input)) {
                return decoded;
            }
            io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
            return null;
        }
        io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
        return null;
    }

    // Token parts: header (used as AAD), empty, IV, ciphertext and tag.
    public static LinkedHashMap decryptPreview(String token, String keyId, byte[] key) {
        // Every rule below ends in requireFailed or checkFailed followed by return null. Any
        // thrown exception, including a URI syntax error, a failed GCM tag or an out-of-range
        // number, is rethrown unchanged through sneakyThrow.
        try {
            // Seconds since the epoch, read once so every time rule below compares against the
            // same instant.
            long now = System.currentTimeMillis() / 1000L;
            // parseHeader checks structure and part lengths first. Its header map must hold keyId
            // under the expected key, and the key must be 32 bytes, which makes this AES-256.
            if (!Intrinsics.areEqual(parseHeader(token).get(""), keyId) || key.length != 32) {
                io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                return null;
            }
            // Splits the same token again; parseHeader already required five parts, so indexes 2
            // to 4 exist.
            List parts = StringsKt.split(token, new char[]{}, false, 0);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128 is the GCM tag length in bits, matching the 16-byte tag parseHeader requires;
            // the IV is part 2, which parseHeader requires to decode to 12 bytes.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, decodeBase64Url((String) parts.get(2))));
            byte[] bytes = ((String) parts.get(0)).getBytes(TextCharsets.UTF8);
            // The header is authenticated exactly as its text appears in the token, so changing
            // any of its characters makes doFinal fail the tag check.
            cipher.updateAAD(bytes);
            // Java's GCM decryption expects the tag appended to the ciphertext, hence parts 3 and
            // 4 are concatenated. A wrong key, IV, associated data or tag throws
            // AEADBadTagException, which passes out through sneakyThrow.
            byte[] doFinal = cipher.doFinal(ArraysKt.plus(decodeBase64Url((String) parts.get(3)), decodeBase64Url((String) parts.get(4))));
            LinkedHashMap map = parseJsonObject(doFinal);
            // All required keys must be present; the larger set below is the complete allow-list.
            if (!map.keySet().containsAll(SetsKt.setOf(new String[]{"", "sender", "text", "chat", "event", "", "exp"}))) {
                io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                return null;
            }
            // Each key must be on the allow-list, so an unknown key rejects the whole payload
            // instead of being ignored.
            for (String field : (Set<String>) map.keySet()) {
                if (!SetsKt.setOf(new String[]{"", "sender", "text", "chat", "event", "", "exp", "group",
                        "action", "sender_id", "conversation", "recipient_count", "revision",
                        "sender_avatar", "chat_avatar", "kind", "count", "media", "silent", "face", "alarm",
                        "fire", "until", "tone", "group_tone"}).contains(field)) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
            }
            // Core identifiers must be non-empty strings of at most 256 UTF-8 bytes, because mask
            // 12 selects the 256 default.
            for (String field : CollectionsKt.listOf(new String[]{"", "sender", "chat", "event"})) {
                requireString$default(map, field, 0, 12);
            }
            // text may be empty but is capped at 2048 bytes; module actions tighten this to 512
            // further down.
            requireString(map, "text", 2048, true);
            // Optional identifiers are checked with the same non-empty, 256-byte rule, but only
            // when present.
            for (String field : CollectionsKt.listOf(new String[]{"group", "sender_id", "conversation"})) {
                if (map.containsKey(field)) {
                    requireString$default(map, field, 0, 12);
                }
            }
            for (String field : CollectionsKt.listOf(new String[]{"sender_avatar", "chat_avatar"})) {
                if (map.containsKey(field)) {
                    if (!Pattern.compile("").matcher(requireString$default(map, field, 0, 12)).matches()) {
                        io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                        return null;
                    }
                }
            }
            // sender_id and conversation form a pair: both present or both absent.
            if (map.containsKey("sender_id") != map.containsKey("conversation")) {
                io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                return null;
            }
            // recipient_count must be a Long from 1 through 1,000,000 inclusive and needs
            // sender_id; for example 0 or 1000001 fails.
            if (map.containsKey("recipient_count")) {
                if (!(map.get("recipient_count") instanceof Long)) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
                long recipientCount = (Long) map.get("recipient_count");
                if (1L > recipientCount || recipientCount >= 1000001L || !map.containsKey("sender_id")) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
            }
            Collection actions = SetsKt.setOf(new String[]{"message", "cancel", "edit", "call", "call_end",
                    "call_held", "call_held_end", "module_alert", "module_alert_end", "module_schedule"});
            // A missing action counts as message, and any action outside this set fails.
            Object action = map.get("action");
            if (!actions.contains(action == null ? "message" : action)) {
                io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                return null;
            }
            // Module actions reuse chat, event, sender and text with tighter limits: chat 32
            // bytes, event and sender 128 bytes each, text 512 bytes. Mask 8 keeps the given limit
            // and still forbids empty values.
            if (SetsKt.setOf(new String[]{"module_alert", "module_alert_end", "module_schedule"}).contains(map.get("action"))) {
                if (!Pattern.compile("").matcher(requireString$default(map, "chat", 32, 8)).matches()) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
                requireString$default(map, "event", 128, 8);
                requireString$default(map, "sender", 128, 8);
                requireString(map, "text", 512, true);
            }
            // revision, when present, must be a positive Long, and the edit action below requires
            // it.
            if (map.containsKey("revision")) {
                if (!(map.get("revision") instanceof Long)) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
                if ((Long) map.get("revision") <= 0L) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
            }
            if (Intrinsics.areEqual(map.get("action"), "edit") && !map.containsKey("revision")) {
                io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                return null;
            }
            // Any one of kind, count or media marks the payload as media. Media is allowed only
            // for message or edit, and an absent action counts as message.
            boolean hasMediaField = false;
            for (String field : CollectionsKt.listOf(new String[]{"kind", "count", "media"})) {
                if (map.containsKey(field)) {
                    hasMediaField = true;
                    break;
                }
            }
            if (hasMediaField) {
                Collection messageActions = SetsKt.setOf(new String[]{"message", "edit"});
                Object currentAction = map.get("action");
                if (!messageActions.contains(currentAction == null ? "message" : currentAction)) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
            }
            if (map.containsKey("kind")) {
                requireString$default(map, "kind", 32, 8);
            }
            // count must be a Long from 2 through 1000, and it needs a kind string listed in
            // NotificationText.pluralKinds. So count never stands alone, although kind may appear
            // without count.
            if (map.containsKey("count")) {
                if (!(map.get("count") instanceof Long)) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
                long count = (Long) map.get("count");
                if (2L > count || count >= 1001L) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
                Object kind = map.get("kind");
                if (!(kind instanceof String) || !NotificationText.pluralKinds.contains(kind)) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
            }
            // media must be at most 512 bytes and an https URI (scheme compared
            // case-insensitively) with a non-empty host and no user-info part; new URI throws
            // URISyntaxException on malformed text.
            if (map.containsKey("media")) {
                String media = requireString$default(map, "media", 512, 8);
                URI uri = new URI(media);
                String scheme = uri.getScheme();
                if (scheme == null || !scheme.equalsIgnoreCase("https")) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
                String host = uri.getHost();
                if (host == null || host.length() == 0 || uri.getRawUserInfo() != null) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
                // Called only for its exception: toURL throws when the URI cannot become a URL,
                // and the returned value is discarded.
                uri.toURL();
            }
            // silent may only be the literal true and only on a plain message; false or a number
            // fails instead of being ignored.
            if (map.containsKey("silent")) {
                if (!Intrinsics.areEqual(map.get("silent"), Boolean.TRUE)) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
                Object currentAction = map.get("action");
                if (!(currentAction == null ? "message" : currentAction).equals("message")) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
            }
            // face is tied to module_alert and limited to 128 bytes.
            if (map.containsKey("face")) {
                if (!Intrinsics.areEqual(map.get("action"), "module_alert")) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
                requireString$default(map, "face", 128, 8);
            }
            // Each tone field that is present must be a Long from 0 through 7; for example 7
            // passes while 8 or -1 fails.
            for (String field : CollectionsKt.listOf(new String[]{"tone", "group_tone"})) {
                if (map.containsKey(field)) {
                    if (map.get(field) instanceof Long) {
                        long tone = (Long) map.get(field);
                        if (0L <= tone && tone < 8L) {
                            continue;
                        }
                    }
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
            }
            // tone is allowed on message or edit, or on module_alert only when face is also
            // present; module_alert with tone but no face fails.
            if (map.containsKey("tone")) {
                Collection messageActions = SetsKt.setOf(new String[]{"message", "edit"});
                Object currentAction = map.get("action");
                if (!messageActions.contains(currentAction == null ? "message" : currentAction)
                        && (!Intrinsics.areEqual(map.get("action"), "module_alert") || !map.containsKey("face"))) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
            }
            // group_tone needs message or edit, plus a group field.
            if (map.containsKey("group_tone")) {
                Collection messageActions = SetsKt.setOf(new String[]{"message", "edit"});
                Object currentAction = map.get("action");
                if (!messageActions.contains(currentAction == null ? "message" : currentAction) || !map.containsKey("group")) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
            }
            // The issued-at and expiry values must be Longs; a string or boolean in either slot
            // fails through checkFailed with its own message.
            Object iatValue = map.get("");
            Long iat = iatValue instanceof Long ? (Long) iatValue : null;
            if (iat == null) {
                io.sentry.ThrowHelpers.checkFailed("Invalid iat");
                return null;
            }
            long issuedAt = iat;
            Object expValue = map.get("exp");
            Long exp = expValue instanceof Long ? (Long) expValue : null;
            if (exp == null) {
                io.sentry.ThrowHelpers.checkFailed("Invalid exp");
                return null;
            }
            long expiresAt = exp;
            // The expiry must come strictly after the issue time and no more than 300 seconds
            // later, must not have passed, and the issue time may be at most 30 seconds ahead of
            // now. Example: iat 1000 and exp 1300 pass at now 1200, exp 1301 breaks the 300-second
            // limit, and at now 1301 exp 1300 has passed.
            if (expiresAt <= issuedAt || expiresAt - issuedAt > 300L || now > expiresAt || issuedAt > now + 30L) {
                io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                return null;
            }
            // alarm must be the literal true and is allowed only on module_alert or
            // module_schedule.
            if (map.containsKey("alarm") && (!Intrinsics.areEqual(map.get("alarm"), Boolean.TRUE)
                    || !SetsKt.setOf(new String[]{"module_alert", "module_schedule"}).contains(map.get("action")))) {
                io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                return null;
            }
            // A schedule needs Long fire and until values. fire must come after the issue time by
            // at most 2592000 seconds (30 days), and until must come after fire by at most 300
            // seconds. Example: iat 1000, fire 2000 and until 2300 pass, while until 2301 fails.
            if (Intrinsics.areEqual(map.get("action"), "module_schedule")) {
                Object fireValue = map.get("fire");
                Long fire = fireValue instanceof Long ? (Long) fireValue : null;
                if (fire == null) {
                    io.sentry.ThrowHelpers.checkFailed("Invalid fire");
                    return null;
                }
                long fireAt = fire;
                Object untilValue = map.get("until");
                Long until = untilValue instanceof Long ? (Long) untilValue : null;
                if (until == null) {
                    io.sentry.ThrowHelpers.checkFailed("Invalid until");
                    return null;
                }
                long untilAt = until;
                if (fireAt <= issuedAt || fireAt > issuedAt + 2592000L || untilAt <= fireAt || untilAt - fireAt > 300L) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
            } else if (map.containsKey("fire") || map.containsKey("until")) {
                io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                return null;
            }
            // Only allow-listed keys remain, each holding a String, Boolean or Long produced by
            // parseJsonObject.
            return map;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps each item to a Bundle through BundleMapper(20), places the list and the timestamp in
     * one Bundle, and returns the Parcel's marshalled bytes.
     */
    public static byte[] toParcelBytes(ItemList items, long timestamp) {
        BundleMapper bundleMapper = new BundleMapper(20);
        // Sized to the item count up front, and item order is preserved.
        ArrayList<Bundle> arrayList = new ArrayList<>(items.size());
        Iterator it = items.iterator();
        while (it.hasNext()) {
            arrayList.add((Bundle) bundleMapper.apply(it.next()));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("", arrayList);
        bundle.putLong("", timestamp);
        Parcel obtain = Parcel.obtain();
        obtain.writeBundle(bundle);
        byte[] marshall = obtain.marshall();
        // recycle returns the Parcel to the platform pool, so it must come after marshall and the
        // Parcel must not be used afterwards.
        obtain.recycle();
        return marshall;
    }

    /**
     * Returns a dotted, cleaned extension. It returns null when none is found or any step throws,
     * such as on a null scheme, a null path or a type the map does not know.
     */
    public static String getExtension(Context context, Uri uri) {
        String extensionFromMimeType;
        try {
            // content URIs resolve through the provider's reported MIME type; any other scheme is
            // treated as a file path, and the extension comes from its file URL.
            if (uri.getScheme().equals("content")) {
                extensionFromMimeType = MimeTypeMap.getSingleton()
                        .getExtensionFromMimeType(context.getContentResolver().getType(uri));
            } else {
                extensionFromMimeType = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath()))
                        .toString());
            }
        } catch (Exception e) {
            return null;
        }
        if (extensionFromMimeType == null || extensionFromMimeType.isEmpty()) {
            return null;
        }
        // Example: a provider type of image/png gives png, which comes back as .png.
        return "." + sanitizeFileName(extensionFromMimeType);
    }

    /**
     * Copies the data behind uri into a new UUID-named directory under the cache dir and returns
     * the copy's path. It returns null if the stream cannot be opened or an I/O, argument or
     * permission error occurs.
     */
    public static String copyToCacheFile(Context context, Uri uri) {
        try {
            InputStream openInputStream = context.getContentResolver().openInputStream(uri);
            if (openInputStream == null) {
                return null;
            }
            String result;
            try {
                // A fresh random directory per call keeps two copies with the same display name
                // from colliding.
                String uuid = UUID.randomUUID().toString();
                File file = new File(context.getCacheDir(), uuid);
                file.mkdir();
                // deleteOnExit acts only on normal VM termination, and deleting a directory
                // succeeds only if it is empty by then.
                file.deleteOnExit();
                // The provider's display name is the preferred file name. A failure while reading
                // the cursor closes it before rethrowing and keeps any close error as suppressed.
                Cursor query = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
                String path = null;
                if (query != null) {
                    try {
                        if (query.moveToFirst() && query.getColumnCount() >= 1) {
                            path = sanitizeFileName(query.getString(0));
                        }
                    } catch (Throwable th) {
                        try {
                            query.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                    query.close();
                }
                String extension = getExtension(context, uri);
                if (path == null) {
                    Log.w("FileUtils", "Cannot get file name for " + uri);
                    // With no display name the file is named image_picker plus the resolved
                    // extension, or image_picker.jpg when none resolves.
                    path = "image_picker".concat(extension == null ? ".jpg" : extension);
                } else if (extension != null) {
                    // 46 is the '.' character, so the name's own extension, from its last dot, is
                    // swapped for the resolved one. Example: photo.heic with a resolved .jpg
                    // becomes photo.jpg, and notes becomes notes.jpg.
                    int lastIndexOf = path.lastIndexOf(46);
                    if (lastIndexOf >= 0) {
                        path = path.substring(0, lastIndexOf);
                    }
                    path = path.concat(extension);
                }
                // If the name would resolve outside the new directory, this throws
                // IllegalArgumentException, which the outer catch turns into null.
                File outputFile = checkCanonicalPath(new File(file, path).getPath(), file.getCanonicalPath());
                FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                try {
                    // Copies in 4096-byte chunks until read returns -1, so a large file is never
                    // held in memory whole.
                    byte[] bArr = new byte[4096];
                    while (true) {
                        int read = openInputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                    }
                    fileOutputStream.flush();
                    result = outputFile.getPath();
                } catch (Throwable th) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                // Both streams are closed here on success and in the catch blocks on failure,
                // where close errors are attached as suppressed.
                fileOutputStream.close();
            } catch (Throwable th) {
                try {
                    openInputStream.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            openInputStream.close();
            return result;
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            return null;
        }
    }

    /**
     * Checks the token's outer shape and header and returns the header as a map; decryptPreview
     * relies on the part count and the IV and tag lengths checked here.
     */
    public static LinkedHashMap parseHeader(String token) {
        byte[] bytes = token.getBytes(TextCharsets.UTF8);
        // The whole token, not only its header, is capped at 3800 UTF-8 bytes before any splitting
        // or decoding.
        if (bytes.length > 3800) {
            io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
            return null;
        }
        List parts = StringsKt.split(token, new char[]{}, false, 0);
        // Requires exactly five parts, with the second one empty.
        if (parts.size() != 5 || ((CharSequence) parts.get(1)).length() != 0) {
            io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
            return null;
        }
        LinkedHashMap map = parseJsonObject(decodeBase64Url((String) parts.get(0)));
        // The header's key set must equal the expected set exactly, so both missing and extra keys
        // fail.
        if (!Intrinsics.areEqual(map.keySet(), SetsKt.setOf(new String[]{"", "", "", "", "", ""}))) {
            io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
            return null;
        }
        // Each fixed value is compared with equals, including the string dir, the Long 1 and the
        // purpose string. A header number written as 1 becomes Long 1 in parseJsonObject, so the
        // Long comparison can succeed.
        if (!Intrinsics.areEqual(map.get(""), "dir") || !Intrinsics.areEqual(map.get(""), "") || !Intrinsics.areEqual(map.get(""), 1L)
                || !Intrinsics.areEqual(map.get("purpose"), "acme.push.preview")) {
            io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
            return null;
        }
        requireString$default(map, "", 0, 12);
        requireString$default(map, "", 0, 12);
        // The IV must decode to 12 bytes and the tag to 16, the sizes decryptPreview's GCM setup
        // assumes, and decodeBase64Url also enforces the exact encoding on these parts.
        if (decodeBase64Url((String) parts.get(2)).length != 12 || decodeBase64Url((String) parts.get(4)).length != 16) {
            io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
            return null;
        }
        return map;
    }

    /**
     * Parses one flat JSON object of at most 4096 bytes into a map that keeps insertion order,
     * with only String, Boolean or Long values.
     */
    public static LinkedHashMap parseJsonObject(byte[] bytes) {
        try {
            if (bytes.length > 4096) {
                io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                return null;
            }
            // A fresh CharsetDecoder throws on malformed UTF-8, where String's decoding
            // constructor would quietly substitute replacement characters.
            CharsetDecoder decoder = TextCharsets.UTF8.newDecoder();
            JsonReader jsonReader = new JsonReader(new StringReader(decoder.decode(ByteBuffer.wrap(bytes)).toString()));
            // Strict mode makes JsonReader refuse comments, unquoted names and other lenient
            // syntax.
            jsonReader.setLenient(false);
            LinkedHashMap linkedHashMap = new LinkedHashMap<>();
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();
                // A repeated name fails instead of letting a later value overwrite an earlier one.
                if (linkedHashMap.containsKey(nextName)) {
                    io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                    return null;
                }
                JsonToken peek = jsonReader.peek();
                Object read;
                if (peek == JsonToken.STRING) {
                    read = jsonReader.nextString();
                } else if (peek == JsonToken.BOOLEAN) {
                    read = jsonReader.nextBoolean();
                } else if (peek == JsonToken.NUMBER) {
                    // nextString on a number token returns its literal text, so the pattern sees
                    // exactly what was written: 0, or digits without a leading zero. Examples: 42
                    // passes, while -1, 01, 1.0 and 1e3 all fail.
                    String nextString = jsonReader.nextString();
                    if (!Pattern.compile("0|[1-9][0-9]*").matcher(nextString).matches()) {
                        io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                        return null;
                    }
                    // A digit string beyond the Long range makes parseLong throw
                    // NumberFormatException, which sneakyThrow passes on.
                    long parseLong = Long.parseLong(nextString);
                    // 9007199254740991 is 2^53 - 1, the largest integer a double represents
                    // exactly; 9007199254740992 fails.
                    if (parseLong > 9007199254740991L) {
                        io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                        return null;
                    }
                    read = parseLong;
                } else {
                    // null, arrays and nested objects all reach this branch and fail.
                    io.sentry.ThrowHelpers.requireFailed("Invalid preview value");
                    return null;
                }
                linkedHashMap.put(nextName, read);
            }
            jsonReader.endObject();
            // Any content after the closing brace fails, so the input must be one object and
            // nothing more.
            if (jsonReader.peek() == JsonToken.END_DOCUMENT) {
                return linkedHashMap;
            }
            io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the File when its canonical path, with links and dot segments resolved, starts with
     * expectedDir, and otherwise throws IllegalArgumentException naming both paths.
     * getCanonicalPath itself may throw IOException.
     */
    public static File checkCanonicalPath(String path, String expectedDir) throws IOException {
        File file = new File(path);
        if (file.getCanonicalPath().startsWith(expectedDir)) {
            return file;
        }
        throw new IllegalArgumentException("Trying to open path outside of the expected directory. File: " + file.getCanonicalPath() + " was expected to be within directory: " + expectedDir + ".");
    }

    /**
     * Keeps only the text after the last '/' and replaces each '..' with '_', while null stays
     * null. Example: a/b/x..y.png becomes x_y.png, and ../.. becomes _.
     */
    public static String sanitizeFileName(String original) {
        if (original == null) {
            return null;
        }
        String[] badCharacters = {"..", "/"};
        // split drops trailing empty strings, so dir/file/ yields file rather than an empty name.
        String[] segments = original.split("/");
        String name = segments[segments.length - 1];
        for (int i = 0; i < 2; i++) {
            name = name.replace(badCharacters[i], "_");
        }
        return name;
    }

    /**
     * Turns an accepted preview into a route map: message keeps chat and event, while module_alert
     * becomes a module route whose module is chat and whose alert is event. Values are read with
     * getValue, which throws NoSuchElementException for a missing key, so the map should come from
     * decryptPreview, where these fields are required.
     */
    public static Map buildRoute(String audience, LinkedHashMap map) {
        Object action = map.get("action");
        // An absent action means message, the same default decryptPreview uses.
        if (action == null) {
            action = "message";
        }
        if (action.equals("message")) {
            KeyValuePair[] pairs = new KeyValuePair[4];
            pairs[0] = new KeyValuePair("audience", audience);
            pairs[1] = new KeyValuePair("", MapsKt.getValue(map, ""));
            pairs[2] = new KeyValuePair("chat", MapsKt.getValue(map, "chat"));
            pairs[3] = new KeyValuePair("event", MapsKt.getValue(map, "event"));
            return MapUtils.mapOf(pairs);
        }
        if (action.equals("module_alert")) {
            KeyValuePair[] pairs = new KeyValuePair[5];
            pairs[0] = new KeyValuePair("audience", audience);
            pairs[1] = new KeyValuePair("", MapsKt.getValue(map, ""));
            pairs[2] = new KeyValuePair("kind", "module");
            pairs[3] = new KeyValuePair("module", MapsKt.getValue(map, "chat"));
            pairs[4] = new KeyValuePair("alert", MapsKt.getValue(map, "event"));
            return MapUtils.mapOf(pairs);
        }
        io.sentry.ThrowHelpers.requireFailed("Preview control has no route");
        return null;
    }

    /**
     * Returns the value when it is a String, non-empty unless allowEmpty, and within maxBytes in
     * UTF-8; a missing or non-string value fails with its own message. Example: café is 4
     * characters but 5 bytes, so it fails a limit of 4.
     */
    public static String requireString(LinkedHashMap map, String key, int maxBytes, boolean allowEmpty) {
        Object value = map.get(key);
        String text = value instanceof String ? (String) value : null;
        if (text == null) {
            io.sentry.ThrowHelpers.requireFailed("Missing preview field");
            return null;
        }
        if (allowEmpty || text.length() > 0) {
            byte[] bytes = text.getBytes(TextCharsets.UTF8);
            if (bytes.length <= maxBytes) {
                return text;
            }
        }
        io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
        return null;
    }

    /**
     * Encodes a success reply as a one-element JSON array holding the wrapped result, the shape
     * decodeEnvelope reads back, then hands the array's text to JsonBuffers.encode.
     */
    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        JSONArray array = new JSONArray().put(JsonValues.wrap(result));
        if (array == null) {
            return null;
        }
        Object wrapped = JsonValues.wrap(array);
        if (wrapped instanceof String) {
            return JsonBuffers.encode(JSONObject.quote((String) wrapped));
        }
        return JsonBuffers.encode(wrapped.toString());
    }

    /**
     * Picks a decoder by sampleMimeType, and a null or unlisted type fails through requireFailed
     * with the type in the message.
     */
    @Override
    public CueBoxParser createSubtitleDecoder(VideoFormat subtitleFormat) {
        String mimeType = subtitleFormat.sampleMimeType;
        List list = subtitleFormat.initializationData;
        if (mimeType != null) {
            switch (mimeType) {
                case "application/dvbsubs": {
                    DvbSubDecoder dvbSubDecoder = new DvbSubDecoder();
                    // The first initialization-data entry must hold at least two unsigned 16-bit
                    // values, read in order as the composition page and then the ancillary page.
                    ByteReader byteReader = new ByteReader((byte[]) list.get(0));
                    int compositionPage = byteReader.readUnsignedShort();
                    int ancillaryPage = byteReader.readUnsignedShort();
                    Paint paint = new Paint();
                    // The default paint replaces destination pixels (SRC), while the fill paint
                    // draws only behind pixels already present (DST_OVER).
                    dvbSubDecoder.defaultPaint = paint;
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    paint.setPathEffect(null);
                    Paint fillPaint = new Paint();
                    dvbSubDecoder.fillPaint = fillPaint;
                    fillPaint.setStyle(Paint.Style.FILL);
                    fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                    fillPaint.setPathEffect(null);
                    dvbSubDecoder.canvas = new Canvas();
                    // Default display window of 720 by 576 pixels, with inclusive bounds 0 to 719
                    // and 0 to 575.
                    dvbSubDecoder.displayWindow = new DisplayWindow(719, 575, 0, 719, 0, 575);
                    dvbSubDecoder.clut = new ClutProcessor(0, new int[]{}, DvbSubDecoder.clutEntries4Bit(), DvbSubDecoder.clutEntries8Bit());
                    dvbSubDecoder.dimensions = new DvbSubDimensions(compositionPage, ancillaryPage);
                    return dvbSubDecoder;
                }
                case "application/pgs":
                    return new PgsSubtitleReader(15);
                case "application/x-mp4-vtt":
                    return new PluginDelegate(26);
                case "text/vtt":
                    return new WebvttSubtitleReader(28);
                case "application/x-quicktime-tx3g":
                    // These readers take the whole initialization-data list as their setup data.
                    return new Tx3gSubtitleReader(list);
                case "text/x-ssa":
                    return new SsaSubtitleReader(list);
                case "application/vobsub":
                    return new VobSubSubtitleReader(list);
                case "application/x-subrip":
                    return new SubripSubtitleReader();
                case "application/ttml+xml":
                    return new TtmlSubtitleReader();
                default:
                    break;
            }
        }
        io.sentry.ThrowHelpers.requireFailed(TextJoiner.join("Unsupported MIME type: ", mimeType));
        return null;
    }

    /**
     * Builds a four-element array: the literal error, the message, a JSON null and the details.
     */
    @Override
    public ByteBuffer encodeError(String message, String details) {
        JSONArray array = new JSONArray().put("error").put(JsonValues.wrap(message)).put(JSONObject.NULL).put(JsonValues.wrap(details));
        if (array == null) {
            return null;
        }
        Object wrapped = JsonValues.wrap(array);
        if (wrapped instanceof String) {
            return JsonBuffers.encode(JSONObject.quote((String) wrapped));
        }
        return JsonBuffers.encode(wrapped.toString());
    }

    /**
     * Encodes an error as three elements (code, message, details), which decodeEnvelope turns back
     * into a FlutterException.
     */
    @Override
    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        JSONArray array = new JSONArray().put(errorCode).put(JsonValues.wrap(errorMessage)).put(JsonValues.wrap(errorDetails));
        if (array == null) {
            return null;
        }
        Object wrapped = JsonValues.wrap(array);
        if (wrapped instanceof String) {
            return JsonBuffers.encode(JSONObject.quote((String) wrapped));
        }
        return JsonBuffers.encode(wrapped.toString());
    }

    /**
     * Reports support by exact type match; createSubtitleDecoder and getCueType fail on any type
     * they do not list.
     */
    @Override
    public boolean supportsMimeType(VideoFormat subtitleFormat) {
        String mimeType = subtitleFormat.sampleMimeType;
        return Objects.equals(mimeType, "") || Objects.equals(mimeType, "") || Objects.equals(mimeType, "application/x-mp4-vtt") || Objects.equals(mimeType, "application/x-subrip") || Objects.equals(mimeType, "application/x-quicktime-tx3g") || Objects.equals(mimeType, "application/pgs") || Objects.equals(mimeType, "application/vobsub") || Objects.equals(mimeType, "application/dvbsubs") || Objects.equals(mimeType, "application/ttml+xml");
    }

    /**
     * Expects exactly one JSON object with a string method and optional args, where a JSON null
     * args becomes null. A null buffer, trailing data, or a missing or non-string method all end
     * in IllegalArgumentException.
     */
    @Override
    public MethodCall decodeMethodCall(ByteBuffer byteBuffer) {
        try {
            Object value;
            if (byteBuffer == null) {
                value = null;
            } else {
                JSONTokener tokener = new JSONTokener(JsonBuffers.decode(byteBuffer));
                value = tokener.nextValue();
                // more() is true when anything follows the first value, so concatenated JSON is
                // rejected.
                if (tokener.more()) {
                    throw new IllegalArgumentException("Invalid JSON");
                }
            }
            if (value instanceof JSONObject) {
                JSONObject jSONObject = (JSONObject) value;
                // get throws JSONException when method is absent, and the catch below converts it.
                Object method = jSONObject.get("method");
                Object opt = jSONObject.opt("args");
                Object arguments = null;
                if (opt != JSONObject.NULL) {
                    arguments = opt;
                }
                if (method instanceof String) {
                    return new MethodCall(arguments, (String) method);
                }
            }
            throw new IllegalArgumentException("Invalid method call: " + value);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    /**
     * A one-element array is a success, with JSON null mapped to Java null. A three-element array
     * with a string code and a string-or-null message is thrown as FlutterException. Every other
     * shape is invalid.
     */
    @Override
    public Object decodeEnvelope(ByteBuffer byteBuffer) {
        try {
            JSONTokener tokener = new JSONTokener(JsonBuffers.decode(byteBuffer));
            Object value = tokener.nextValue();
            if (tokener.more()) {
                throw new IllegalArgumentException("Invalid JSON");
            }
            if (value instanceof JSONArray) {
                JSONArray jSONArray = (JSONArray) value;
                Object details = null;
                if (jSONArray.length() == 1) {
                    Object opt = jSONArray.opt(0);
                    if (opt == JSONObject.NULL) {
                        return null;
                    }
                    return opt;
                }
                if (jSONArray.length() == 3) {
                    Object code = jSONArray.get(0);
                    Object message = jSONArray.opt(1);
                    if (message == JSONObject.NULL) {
                        message = null;
                    }
                    Object opt = jSONArray.opt(2);
                    if (opt != JSONObject.NULL) {
                        details = opt;
                    }
                    if (code instanceof String && (message == null || message instanceof String)) {
                        throw new io.flutter.plugin.common.FlutterException((String) code, (String) message, details);
                    }
                }
            }
            throw new IllegalArgumentException("Invalid envelope: " + value);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    /**
     * Each call creates a new single-thread executor, so tasks given to one returned object run
     * one after another.
     */
    @Override
    public Object get() {
        return new TaskExecutor(1, Executors.newSingleThreadExecutor());
    }

    @Override
    public void logCompressedDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public int getCueType(VideoFormat subtitleFormat) {
        String mimeType = subtitleFormat.sampleMimeType;
        if (mimeType != null) {
            switch (mimeType) {
                case "application/dvbsubs":
                case "application/pgs":
                case "application/x-mp4-vtt":
                    return 2;
                case "text/vtt":
                    return 1;
                case "application/x-quicktime-tx3g":
                    return 2;
                case "text/x-ssa":
                    return 1;
                case "application/vobsub":
                    return 2;
                case "application/x-subrip":
                case "application/ttml+xml":
                    return 1;
                default:
                    break;
            }
        }
        io.sentry.ThrowHelpers.requireFailed(TextJoiner.join("Unsupported MIME type: ", mimeType));
        return 0;
    }

    /**
     * Maps a result code to its name. Codes 6, 7 and 8 log at error level with data cast to
     * Throwable, so for them data must be a Throwable or null. Any unmapped code, 9 included, logs
     * an empty message at debug level.
     */
    @Override
    public void logInstallResult(int code, Object data) {
        String message;
        switch (code) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message);
            return;
        }
        Log.e("ProfileInstaller", message, (Throwable) data);
    }

    /**
     * Writes an object with method and the wrapped arguments as args, and converts a JSONException
     * into IllegalArgumentException.
     */
    @Override
    public ByteBuffer encodeMethodCall(MethodCall methodCall) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("method", methodCall.method);
            jSONObject.put("args", JsonValues.wrap(methodCall.arguments));
            Object wrapped = JsonValues.wrap(jSONObject);
            if (wrapped instanceof String) {
                return JsonBuffers.encode(JSONObject.quote((String) wrapped));
            }
            return JsonBuffers.encode(wrapped.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    /**
     * Resolves with null when the bundle has a google.messenger key; otherwise it resolves with
     * the bundle itself, even when that is null.
     */
    @Override
    public Response handleRemoteMessage(Object obj) {
        BaseBundle bundle = (Bundle) obj;
        int flags = ProfileConstants.flags;
        if (bundle != null && bundle.containsKey("google.messenger")) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(bundle);
    }

    public void onNodeInfo(AccessibilityNodeInfo element, NodeInfoHolder callback) {
    }

    /**
     * Looks up the Executor registered under ExecutorQualifier and wraps it in ExecutorTaskRunner;
     * the cast fails if the container holds something else under that key.
     */
    @Override
    public Object provideExecutor(DependencyContainer container) {
        Object service = container.get(new QualifiedKey(ExecutorQualifier.class, Executor.class));
        Executor executor = (Executor) service;
        return new ExecutorTaskRunner(executor);
    }

    /**
     * Rebuilds each named component with its factory wrapped in a WrappedFactory that carries the
     * name, keeping every other attribute. Unnamed components pass through as they are, and
     * registrar order is kept.
     */
    public List wrapComponents(ComponentRegistrar registrar) {
        ArrayList arrayList = new ArrayList<>();
        for (ComponentInfo componentInfo : (List<ComponentInfo>) (List<?>) registrar.getComponents()) {
            String name = componentInfo.name;
            if (name != null) {
                WrappedFactory factory = new WrappedFactory(0, name, componentInfo);
                componentInfo = new ComponentInfo(name, componentInfo.providedInterfaces, componentInfo.dependencies,
                        componentInfo.instantiation, componentInfo.type, factory, componentInfo.publishedEvents);
            }
            arrayList.add(componentInfo);
        }
        return arrayList;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the same exception object is thrown as it is; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
