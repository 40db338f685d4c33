/*
 * Stores notification state for several audiences in SQLite: per-audience keys, a delivery ledger,
 * challenges, taps, avatars and module actions. Secret bytes are sealed with AES-GCM under
 * per-purpose Android Keystore keys, stored as IV followed by ciphertext and tag, with AAD built
 * from the row's identifying fields so a blob only opens for the row it was written for. Ledger
 * rows are marked dead rather than deleted; listLiveLedger and findLedgerByRoute feed
 * applyModuleAction and drainTaps. Expiry checks use epoch seconds, and table sizes and inputs are
 * capped before writing.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import kotlin.text.StringsKt;
import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.collections.ArraysKt;

/**
 * Each method opens the database through getReadableDatabase or getWritableDatabase on every call,
 * so SQLiteOpenHelper creates or upgrades the schema on first use.
 */
public final class ModuleDatabase extends SQLiteOpenHelper {
    // Wrapped data is the 12-byte GCM IV followed by the ciphertext and tag.
    public static byte[] decrypt(String aad, byte[] data) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The 28-byte minimum is the 12-byte IV plus the 16-byte (128-bit) tag, so anything
        // shorter cannot hold even an empty ciphertext. Input outside the range throws
        // IllegalArgumentException.
        if (data.length < 28 || data.length > 4096) {
            // For example, a 20-byte blob fails the minimum and a 5000-byte blob fails the
            // 4096-byte maximum.
            io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
            return null;
        }
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        // The tag length must stay 128 bits to match what encrypt produces.
        c.init(Cipher.DECRYPT_MODE, getOrCreateWrapKey("module_schedule"), new GCMParameterSpec(128, ArraysKt.copyOfRange(data, 0, 12)));
        // The AAD must be the same string encrypt was given; any difference makes doFinal throw
        // AEADBadTagException, a BadPaddingException.
        byte[] bytes = aad.getBytes(Charsets.UTF_8);
        c.updateAAD(bytes);
        // Bytes from offset 12 onward are ciphertext with the tag appended, and GCM checks the tag
        // before returning any plaintext.
        return c.doFinal(ArraysKt.copyOfRange(data, 12, data.length));
    }

    /**
     * Returns IV, ciphertext and tag in the layout decrypt expects: a 100-byte input gives 12 +
     * 100 + 16 = 128 bytes. Decrypt accepts at most 4096 bytes in all, which holds a plaintext of
     * up to 4068 bytes.
     */
    public static byte[] encrypt(String aad, byte[] data) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is passed, so the keystore generates a fresh random one for every call.
        c.init(Cipher.ENCRYPT_MODE, getOrCreateWrapKey("module_schedule"));
        byte[] bytes = aad.getBytes(Charsets.UTF_8);
        c.updateAAD(bytes);
        // getIV is read after init, when it holds the IV the keystore chose for this call.
        byte[] iv = c.getIV();
        byte[] result = c.doFinal(data);
        // ArraysKt.plus returns a new array with the IV first, then the ciphertext and tag.
        return ArraysKt.plus(iv, result);
    }

    /**
     * Looks up a per-purpose AES key in the Android Keystore and generates one only when none is
     * found, so all calls with the same purpose share one key. The purposes used in this class are
     * module_schedule, avatar and preview.
     */
    public static SecretKey getOrCreateWrapKey(String purpose) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        // The Android Keystore must be loaded before lookups; it takes no stream, hence null.
        ks.load(null);
        StringBuilder alias = new StringBuilder("comon.notification.");
        alias.append(purpose);
        // For purpose avatar the alias is comon.notification.avatar.wrap.v1. Changing any part of
        // it points at a new key, and rows sealed under the old alias no longer decrypt.
        alias.append(".wrap.v1");
        Key value = ks.getKey(alias.toString(), null);
        // getKey returns null for a missing alias, and any result that is not a SecretKey is also
        // treated as absent.
        SecretKey result = value instanceof SecretKey ? (SecretKey) value : null;
        if (result != null) {
            return result;
        }
        KeyGenerator gen = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // With no user authentication required, the key works without the device being unlocked
        // by the user.
        gen.init(new KeyGenParameterSpec.Builder(alias.toString(), KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setUserAuthenticationRequired(false).build());
        // The key material stays inside the keystore; the returned SecretKey is a handle used by
        // keystore-backed ciphers.
        return gen.generateKey();
    }

    /**
     * Builds a payload map from a scheduled entry, with identifier taken from id and the other
     * fields chosen by kind. getValue throws NoSuchElementException for a missing key, so id, aud,
     * chat and event must be present, and revision too when kind is not module.
     */
    public final LinkedHashMap toPayload(Map scheduled) {
        Map identifier = Collections.singletonMap("identifier", MapsKt.getValue(scheduled, "id"));
        Map details;
        if (Intrinsics.areEqual(scheduled.get("kind"), "module")) {
            Map kind = Collections.singletonMap("kind", "module");
            // For the module kind the fields come from buildScopeParams(aud, chat, event) and
            // follow kind, so kind is the first key in details.
            LinkedHashMap linked = new PluginDelegate(25, this).buildScopeParams((String) MapsKt.getValue(scheduled, "aud"), (String) MapsKt.getValue(scheduled, "chat"), (String) MapsKt.getValue(scheduled, "event"));
            LinkedHashMap result = new LinkedHashMap(kind);
            details = result;
            result.putAll(linked);
        } else {
            // Every other kind, including a missing kind, copies audience, chat, event and
            // revision straight across.
            details = MapUtils.mapOf(new KeyValuePair[]{new KeyValuePair("audience", MapsKt.getValue(scheduled, "aud")), new KeyValuePair("chat", MapsKt.getValue(scheduled, "chat")), new KeyValuePair("event", MapsKt.getValue(scheduled, "event")), new KeyValuePair("revision", MapsKt.getValue(scheduled, "revision"))});
        }
        // identifier is put in first, so it leads the LinkedHashMap's iteration order.
        LinkedHashMap payload = new LinkedHashMap(identifier);
        payload.putAll(details);
        return payload;
    }

    /**
     * Returns module actions in rowid order, each a map of type, operationId and action followed
     * by buildScopeParams over aud, module and alert. The module and alert columns are filled from
     * the ledger's chat and event.
     */
    public final ArrayList listModuleActions() {
        // LIMIT 1000 equals the row cap applyModuleAction enforces, so one call covers the whole
        // table.
        Cursor c = getReadableDatabase().rawQuery("SELECT operation_id,aud,module,alert,action FROM module_actions ORDER BY rowid LIMIT 1000", null);
        ArrayList actions;
        try {
            actions = new ArrayList();
            while (c.moveToNext()) {
                KeyValuePair type = new KeyValuePair("type", "moduleAction");
                String operationId = c.getString(0);
                KeyValuePair operation = new KeyValuePair("operationId", operationId);
                String action = c.getString(4);
                Map header = MapUtils.mapOf(new KeyValuePair[]{type, operation, new KeyValuePair("action", action)});
                PluginDelegate delegate = new PluginDelegate(25, this);
                String audience = c.getString(1);
                String module = c.getString(2);
                String alert = c.getString(3);
                LinkedHashMap linked = delegate.buildScopeParams(audience, module, alert);
                LinkedHashMap result = new LinkedHashMap(header);
                result.putAll(linked);
                actions.add(result);
            }
        } catch (Throwable th) {
            // closeFinally closes the cursor and attaches any close failure as suppressed before
            // the original error is rethrown.
            CloseableKt.closeFinally(c, th);
            throw th;
        }
        // On the success path the cursor is closed here, so it is closed on both paths.
        c.close();
        return actions;
    }

    /**
     * Checks the inputs, then seals a small square JPEG under the avatar wrap key and stores it
     * for (audience, slot). An existing image for that pair is replaced. The audience must hold an
     * active key.
     */
    public final void storeAvatar(String audience, String slot, String ref, byte[] bytes, long exp) {
        try {
            // Epoch seconds, the unit of every expiry column here.
            long now = System.currentTimeMillis() / 1000;
            if (!hasActiveKey(audience)) {
                io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                return;
            }
            if (audience.length() > 256) {
                io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                return;
            }
            // slot must be profile. or chat. followed by exactly 64 lowercase hex characters;
            // uppercase hex fails the match.
            Pattern slotPattern = Pattern.compile("(profile|chat)\\.[a-f0-9]{64}");
            if (!slotPattern.matcher(slot).matches()) {
                io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                return;
            }
            Pattern refPattern = Pattern.compile("[a-f0-9]{64}");
            if (!refPattern.matcher(ref).matches()) {
                io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                return;
            }
            // 65536 bytes is the largest image accepted, the same limit loadAvatar checks after
            // decryption.
            if (bytes.length > 65536) {
                io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                return;
            }
            // exp must be in the future and at most 604800 seconds (7 days) ahead. With now =
            // 1000, exp 1000 fails, 605800 passes and 605801 fails.
            if (exp <= now || exp > now + 604800) {
                io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                return;
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the header, filling outMimeType, outWidth and
            // outHeight without decoding pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
            // Only square JPEGs from 1 to 160 pixels wide pass: 160x160 is accepted, while 161x161
            // and 120x90 are not. When decoding fails, BitmapFactory leaves outWidth at -1, so the
            // check fails.
            if (Intrinsics.areEqual(o.outMimeType, "image/jpeg") && 1 <= o.outWidth && o.outWidth < 161 && o.outHeight == o.outWidth) {
                Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
                c.init(Cipher.ENCRYPT_MODE, getOrCreateWrapKey("avatar"));
                // The AAD binds the blob to audience, slot, ref and exp, and loadAvatar rebuilds
                // it from the row. A blob moved to another row, or an altered expiry, fails the
                // tag check.
                byte[] aad = TupleKey.of("avatar-v1", audience, slot, ref, String.valueOf(exp)).getBytes(Charsets.UTF_8);
                c.updateAAD(aad);
                SQLiteDatabase db = getWritableDatabase();
                db.beginTransaction();
                try {
                    // Expired rows are purged inside the transaction before counting, so they
                    // never count toward the cap.
                    db.execSQL("DELETE FROM avatars WHERE expiry<=?", new Long[]{Long.valueOf(now)});
                    // Rows for this same (audience, slot) are left out of the count because the
                    // insert replaces them. This caps the table at 256 rows while still letting an
                    // existing pair be updated.
                    Cursor countCursor = db.rawQuery("SELECT count(*) FROM avatars WHERE NOT (aud=? AND slot=?)", new String[]{audience, slot});
                    int count;
                    try {
                        countCursor.moveToFirst();
                        count = countCursor.getInt(0);
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(countCursor, th);
                        throw th;
                    }
                    countCursor.close();
                    if (count >= 256) {
                        // Throwing skips setTransactionSuccessful, so endTransaction rolls back
                        // the purge as well.
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    Object[] bindArgs = new Object[5];
                    bindArgs[0] = audience;
                    bindArgs[1] = slot;
                    bindArgs[2] = ref;
                    byte[] iv = c.getIV();
                    // Encryption runs only after the cap check passes.
                    byte[] doFinal = c.doFinal(bytes);
                    byte[] concat = ArraysKt.plus(iv, doFinal);
                    bindArgs[3] = concat;
                    bindArgs[4] = Long.valueOf(exp);
                    // INSERT OR REPLACE on the primary key (aud, slot) swaps in the new ref, blob
                    // and expiry.
                    db.execSQL("INSERT OR REPLACE INTO avatars VALUES(?,?,?,?,?)", bindArgs);
                    db.setTransactionSuccessful();
                } catch (Throwable th2) {
                    // Ending without setTransactionSuccessful rolls the transaction back. The
                    // normal path marks success first and ends the transaction below.
                    db.endTransaction();
                    throw th2;
                }
                db.endTransaction();
                return;
            }
            // Reached when the image is not an acceptable JPEG.
            io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
        } catch (Throwable thrown) {
            // sneakyThrow rethrows checked crypto and database exceptions as they are, so callers
            // see the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Seals a 32-byte key under the preview wrap key, binds it through AAD to (audience, kid), and
     * upserts it with its expiry. audience and kid must each be 1 to 256 characters long.
     */
    public final void storeKey(String audience, String kid, byte[] key, long expiry) {
        try {
            if (key.length != 32 || audience.length() <= 0 || kid.length() <= 0 || audience.length() > 256 || kid.length() > 256) {
                io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
                return;
            }
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, getOrCreateWrapKey("preview"));
            // loadKey rebuilds this same AAD, so a blob moved to a different (audience, kid) fails
            // its tag check.
            String aad = TupleKey.of(audience, kid);
            byte[] bytes = aad.getBytes(Charsets.UTF_8);
            c.updateAAD(bytes);
            SQLiteDatabase db = getWritableDatabase();
            Object[] bindArgs = new Object[4];
            bindArgs[0] = audience;
            bindArgs[1] = kid;
            byte[] iv = c.getIV();
            byte[] doFinal = c.doFinal(key);
            // For a 32-byte key the stored blob is 12 + 32 + 16 = 60 bytes.
            byte[] concat = ArraysKt.plus(iv, doFinal);
            bindArgs[2] = concat;
            bindArgs[3] = Long.valueOf(expiry);
            // The primary key (aud, kid) makes a repeat store overwrite the earlier blob and
            // expiry.
            db.execSQL("INSERT OR REPLACE INTO keys VALUES(?,?,?,?)", bindArgs);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Upserts a ledger row from the claims map. Dead rows whose expiry is more than 360 seconds
     * past are purged first. At now = 1000, a dead row expiring at 639 is removed and one expiring
     * at 640 stays.
     */
    public final void storeLedgerEntry(String id, String audience, LinkedHashMap claims, boolean dead, String route, String kind) throws IOException {
        long now = System.currentTimeMillis() / 1000;
        getWritableDatabase().execSQL("DELETE FROM ledger WHERE dead=1 AND expiry<?", new Long[]{Long.valueOf(now - 360)});
        Cursor c = getReadableDatabase().rawQuery("SELECT count(*) FROM ledger", null);
        int count;
        try {
            c.moveToFirst();
            count = c.getInt(0);
        } catch (Throwable th) {
            CloseableKt.closeFinally(c, th);
            throw th;
        }
        c.close();
        // The 4096-row cap only blocks new ids; an id already present is replaced in place and
        // leaves the count unchanged.
        if (count >= 4096 && getLedgerEntry(id) == null) {
            io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
            return;
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // Claim values are bound as they are. A null chat, event, id, iat or exp hits a NOT NULL
        // column and the insert fails with a constraint error.
        Object chat = claims.get("chat");
        Object event = claims.get("event");
        Object delivery = claims.get("id");
        Object issuedAt = claims.get("iat");
        Object expiry = claims.get("exp");
        Object revision = claims.get("revision");
        // Values follow the ledger's column order, ending in dead, route, revision and kind; a
        // missing revision is stored as 0.
        writableDatabase.execSQL("INSERT OR REPLACE INTO ledger VALUES(?,?,?,?,?,?,?,?,?,?,?)", new Object[]{id, audience, chat, event, delivery, issuedAt, expiry, Integer.valueOf(dead ? 1 : 0), route, revision == null ? Integer.valueOf(0) : revision, kind});
    }

    /**
     * Deletes each avatar row of the audience whose slot is not in slots, so an empty list removes
     * all of that audience's avatars. At most 128 slots may be given, and audience must be
     * non-empty.
     */
    public final void pruneAvatars(String audience, List slots) {
        if (slots.size() > 128 || audience.length() <= 0) {
            io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
            return;
        }
        Cursor c = getReadableDatabase().rawQuery("SELECT slot FROM avatars WHERE aud=?", new String[]{audience});
        ArrayList<String> storedSlots;
        try {
            storedSlots = new ArrayList<>();
            while (c.moveToNext()) {
                String string = c.getString(0);
                storedSlots.add(string);
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(c, th);
            throw th;
        }
        c.close();
        // All stored slots are read and the cursor closed before any delete runs.
        for (String stored : storedSlots) {
            // contains compares with equals, so slot strings must match exactly.
            if (!slots.contains(stored)) {
                getWritableDatabase().delete("avatars", "aud=? AND slot=?", new String[]{audience, stored});
            }
        }
    }

    /**
     * Cuts the life of every other key of the audience to at most 360 more seconds, leaves kid
     * untouched, then drops expired keys. At now = 1000, a key expiring at 5000 drops to 1360,
     * while one at 1100 stays at 1100.
     */
    public final void expireKeys(String audience, String kid) {
        getWritableDatabase().execSQL("UPDATE keys SET expiry=MIN(expiry,?) WHERE aud=? AND kid<>?", new Object[]{Long.valueOf((System.currentTimeMillis() / 1000) + 360), audience, kid});
        // This purge covers expired keys of every audience, not only this one.
        getWritableDatabase().execSQL("DELETE FROM keys WHERE expiry<?", new Long[]{Long.valueOf(System.currentTimeMillis() / 1000)});
    }

    /**
     * Removes the audience's module actions, keys and avatars. Its ledger rows are only marked
     * dead, so they stay until storeLedgerEntry purges dead rows 360 seconds after they expire.
     */
    public final void deleteByAudience(String audience) {
        getWritableDatabase().execSQL("DELETE FROM module_actions WHERE aud=?", new String[]{audience});
        getWritableDatabase().execSQL("DELETE FROM keys WHERE aud=?", new String[]{audience});
        getWritableDatabase().execSQL("DELETE FROM avatars WHERE aud=?", new String[]{audience});
        getWritableDatabase().execSQL("UPDATE ledger SET dead=1 WHERE aud=?", new String[]{audience});
    }

    /**
     * Scans the live ledger in memory and returns the first row whose route matches. Returns null
     * when no live row matches, including when the route belongs only to dead rows.
     */
    public final Map findLedgerByRoute(String route) {
        Iterable ledger = listLiveLedger();
        for (Object entry : ledger) {
            if (Intrinsics.areEqual(((Map) entry).get("route"), route)) {
                return (Map) entry;
            }
        }
        return null;
    }

    /**
     * Reads a row by id, dead or alive, as a map from column name to value, or returns null when
     * absent. Every column is read with getString, so iat, expiry, dead and revision come back as
     * text.
     */
    public final LinkedHashMap getLedgerEntry(String id) throws IOException {
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM ledger WHERE id=?", new String[]{id});
        LinkedHashMap entry;
        try {
            if (!c.moveToFirst()) {
                entry = null;
            } else {
                String[] columnNames = c.getColumnNames();
                // mapCapacity sizes the map for the column count under the default load factor.
                // For the 11 ledger columns it gives 15, which the floor raises to 16.
                int capacity = MapsKt.mapCapacity(columnNames.length);
                entry = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                for (String column : columnNames) {
                    entry.put(column, c.getString(c.getColumnIndexOrThrow(column)));
                }
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(c, th);
            throw th;
        }
        c.close();
        return entry;
    }

    /**
     * Returns every row with dead=0, unordered and without a limit, in the same string-valued map
     * form as getLedgerEntry.
     */
    public final ArrayList<Map<String, Object>> listLiveLedger() {
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM ledger WHERE dead=0", null);
        ArrayList<Map<String, Object>> result;
        try {
            result = new ArrayList<>();
            while (c.moveToNext()) {
                String[] columnNames = c.getColumnNames();
                int capacity = MapsKt.mapCapacity(columnNames.length);
                LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                for (String column : columnNames) {
                    linkedHashMap.put(column, c.getString(c.getColumnIndexOrThrow(column)));
                }
                result.add(linkedHashMap);
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(c, th);
            throw th;
        }
        c.close();
        return result;
    }

    /**
     * Unknown actions throw IllegalArgumentException. An action already recorded for the route is returned again,
     * since route is UNIQUE in module_actions. Otherwise a new action needs a live "module" ledger
     * entry whose chat is "calendar" and whose event is 64 hex characters, and null is returned
     * when it does not qualify.
     */
    public final Map applyModuleAction(String route, String action) throws IOException {
        // Only acknowledge, snooze and runningLate are accepted.
        if (!kotlin.collections.SetsKt.setOf(new String[]{"acknowledge", "snooze", "runningLate"}).contains(action)) {
            io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
            return null;
        }
        SQLiteDatabase db = getWritableDatabase();
        // The duplicate check, count and insert share one transaction. The finally block ends it
        // on every path, and the early null returns commit nothing.
        db.beginTransaction();
        try {
            Cursor existingCursor = db.rawQuery("SELECT operation_id FROM module_actions WHERE route=?", new String[]{route});
            String existingId;
            try {
                existingId = existingCursor.moveToFirst() ? existingCursor.getString(0) : null;
            } catch (Throwable th) {
                CloseableKt.closeFinally(existingCursor, th);
                throw th;
            }
            existingCursor.close();
            // Asking again for a route that already has an action commits the empty transaction
            // and returns that earlier action, rebuilt by listModuleActions.
            if (existingId != null) {
                db.setTransactionSuccessful();
                Object single = null;
                boolean found = false;
                // The match must be unique. No match throws NoSuchElementException, and more than
                // one throws IllegalArgumentException.
                for (Object element : listModuleActions()) {
                    if (Intrinsics.areEqual(((Map) element).get("operationId"), existingId)) {
                        if (found) {
                            throw new IllegalArgumentException("Collection contains more than one matching element.");
                        }
                        single = element;
                        found = true;
                    }
                }
                if (!found) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                return (Map) single;
            }
            // Only live ledger rows are found, so a route whose row was already marked dead
            // returns null here.
            Map payload = findLedgerByRoute(route);
            if (payload == null || !Intrinsics.areEqual(payload.get("kind"), "module") || !Intrinsics.areEqual(payload.get("chat"), "calendar")) {
                return null;
            }
            // The event must be exactly 64 lowercase hex characters.
            Pattern eventPattern = Pattern.compile("[a-f0-9]{64}");
            CharSequence event = (CharSequence) MapsKt.getValue(payload, "event");
            if (!eventPattern.matcher(event).matches()) {
                return null;
            }
            if (!hasActiveKey((String) MapsKt.getValue(payload, "aud"))) {
                // Without an active key the action is only accepted for a locally scoped audience.
                String[] args = {(String) MapsKt.getValue(payload, "aud")};
                Cursor scopeCursor = getWritableDatabase().rawQuery("SELECT scope FROM module_scopes WHERE aud=? AND local=1", args);
                String scope;
                try {
                    scope = scopeCursor.moveToFirst() ? scopeCursor.getString(0) : null;
                } catch (Throwable th) {
                    CloseableKt.closeFinally(scopeCursor, th);
                    throw th;
                }
                scopeCursor.close();
                if (scope == null) {
                    return null;
                }
            }
            Cursor totalCursor = db.rawQuery("SELECT count(*) FROM module_actions", null);
            int total;
            try {
                totalCursor.moveToFirst();
                total = totalCursor.getInt(0);
            } catch (Throwable th3) {
                CloseableKt.closeFinally(totalCursor, th3);
                throw th3;
            }
            totalCursor.close();
            // At 1000 rows the call throws before inserting, and the finally block ends the
            // transaction without committing.
            if (total >= 1000) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // A random UUID string is the operation id returned to the caller and the key
            // deleteModuleAction deletes by.
            String operationId = UUID.randomUUID().toString();
            // The ledger's chat and event fill the module and alert columns. route is UNIQUE, and
            // the lookup above returns first when a row for it exists.
            db.execSQL("INSERT INTO module_actions VALUES(?,?,?,?,?,?)", new String[]{operationId, route, (String) MapsKt.getValue(payload, "aud"), (String) MapsKt.getValue(payload, "chat"), (String) MapsKt.getValue(payload, "event"), action});
            // Marking the ledger row dead inside the transaction removes it from listLiveLedger
            // once committed.
            markLedgerDead((String) MapsKt.getValue(payload, "id"));
            db.setTransactionSuccessful();
            KeyValuePair type = new KeyValuePair("type", "moduleAction");
            KeyValuePair operation = new KeyValuePair("operationId", operationId);
            KeyValuePair actionPair = new KeyValuePair("action", action);
            Map moduleAction = MapUtils.mapOf(new KeyValuePair[]{type, operation, actionPair});
            // The result has the same shape as a listModuleActions entry, so a repeat call for
            // this route returns an equivalent map.
            LinkedHashMap scopeParams = new PluginDelegate(25, this).buildScopeParams((String) MapsKt.getValue(payload, "aud"), (String) MapsKt.getValue(payload, "chat"), (String) MapsKt.getValue(payload, "event"));
            LinkedHashMap result = new LinkedHashMap(moduleAction);
            result.putAll(scopeParams);
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Resolves up to 100 tapped routes to their live ledger rows, then empties the taps table,
     * including rows past the first 100 and routes with no live ledger row.
     */
    public final ArrayList drainTaps() {
        Cursor c = getReadableDatabase().rawQuery("SELECT route FROM taps LIMIT 100", null);
        ArrayList taps;
        try {
            taps = new ArrayList();
            while (c.moveToNext()) {
                String string = c.getString(0);
                // Routes without a live ledger row are skipped, so the result can be shorter than
                // the number of taps read.
                Map it = findLedgerByRoute(string);
                if (it != null) {
                    taps.add(it);
                }
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(c, th);
            throw th;
        }
        c.close();
        getWritableDatabase().delete("taps", null, null);
        return taps;
    }

    /**
     * True when the audience has at least one key whose expiry is later than now; a key expiring
     * this very second counts as inactive.
     */
    public final boolean hasActiveKey(String audience) {
        // rawQuery binds only strings, but the expiry column's INTEGER affinity makes SQLite
        // compare the bound text as a number.
        Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM keys WHERE aud=? AND expiry>? LIMIT 1", new String[]{audience, String.valueOf(System.currentTimeMillis() / 1000)});
        boolean found;
        try {
            found = c.moveToFirst();
        } catch (Throwable th) {
            CloseableKt.closeFinally(c, th);
            throw th;
        }
        CloseableKt.closeFinally(c, null);
        return found;
    }

    /**
     * Returns the decoded avatar, or null when there is no active key, no unexpired row matching
     * audience, slot and ref, or the read or decryption throws an Exception.
     */
    public final Bitmap loadAvatar(String audience, String slot, String ref) {
        Cursor c;
        try {
            if (!hasActiveKey(audience)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            c = getReadableDatabase().rawQuery("SELECT wrapped,expiry FROM avatars WHERE aud=? AND slot=? AND ref=? AND expiry>?", new String[]{audience, slot, ref, String.valueOf(System.currentTimeMillis() / 1000)});
        } catch (Exception e) {
            return null;
        }
        Bitmap bitmap;
        try {
            if (!c.moveToFirst()) {
                bitmap = null;
            } else {
                // The stored expiry is read back because it is part of the AAD storeAvatar sealed
                // with.
                byte[] record = c.getBlob(0);
                long exp = c.getLong(1);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                SecretKey wrapKey = getOrCreateWrapKey("avatar");
                cipher.init(Cipher.DECRYPT_MODE, wrapKey, new GCMParameterSpec(128, ArraysKt.copyOfRange(record, 0, 12)));
                String aad = TupleKey.of("avatar-v1", audience, slot, ref, String.valueOf(exp));
                byte[] bytes = aad.getBytes(Charsets.UTF_8);
                cipher.updateAAD(bytes);
                byte[] image = cipher.doFinal(ArraysKt.copyOfRange(record, 12, record.length));
                // The same 64 KiB limit storeAvatar enforces before sealing.
                if (image.length > 65536) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                // decodeByteArray returns null for bytes it cannot decode.
                bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            }
        } catch (Throwable th) {
            try {
                CloseableKt.closeFinally(c, th);
                throw th;
            } catch (Exception e) {
                return null;
            }
        }
        try {
            c.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    public final void storeChallenge(String nonce) {
        // The nonce must be at most 512 characters with exactly one dot. For example, abc.def
        // splits into two parts and passes, a.b.c gives three and fails, and an empty string gives
        // one part and fails.
        if (nonce.length() > 512 || StringsKt.split(nonce, new char[]{'.'}, false, 0).size() != 2) {
            io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        // Expired challenges are purged each time a challenge is stored.
        getWritableDatabase().execSQL("DELETE FROM challenges WHERE expiry<?", new Long[]{Long.valueOf(now)});
        // Each challenge lives 300 seconds. Rows are keyed by the value from TupleKey.of(nonce),
        // and INSERT OR REPLACE overwrites a row with the same id.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO challenges VALUES(?,?,?)", new Object[]{TupleKey.of(nonce), nonce, Long.valueOf(now + 300)});
    }

    /**
     * Builds the full current schema at once, so a fresh install never runs onUpgrade. Each table
     * must match what the upgrade steps produce.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Expiry columns hold epoch seconds; module_schedules uses separate millisecond columns.
        db.execSQL("CREATE TABLE keys(aud TEXT NOT NULL,kid TEXT NOT NULL,wrapped BLOB NOT NULL,expiry INTEGER NOT NULL,PRIMARY KEY(aud,kid))");
        db.execSQL("CREATE TABLE ledger(id TEXT PRIMARY KEY,aud TEXT NOT NULL,chat TEXT NOT NULL,event TEXT NOT NULL,delivery TEXT NOT NULL,iat INTEGER NOT NULL,expiry INTEGER NOT NULL,dead INTEGER NOT NULL,route TEXT NOT NULL, revision INTEGER NOT NULL DEFAULT 0,kind TEXT NOT NULL DEFAULT 'message')");
        db.execSQL("CREATE TABLE challenges(id TEXT PRIMARY KEY,nonce TEXT NOT NULL,expiry INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE taps(route TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE avatars(aud TEXT NOT NULL,slot TEXT NOT NULL,ref TEXT NOT NULL,wrapped BLOB NOT NULL,expiry INTEGER NOT NULL,PRIMARY KEY(aud,slot))");
        // route is UNIQUE, so a route can have at most one action.
        db.execSQL("CREATE TABLE module_actions(operation_id TEXT PRIMARY KEY,route TEXT NOT NULL UNIQUE,aud TEXT NOT NULL,module TEXT NOT NULL,alert TEXT NOT NULL,action TEXT NOT NULL)");
        db.execSQL("CREATE TABLE module_scopes(aud TEXT PRIMARY KEY,scope TEXT NOT NULL,local INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE module_schedules(id TEXT PRIMARY KEY,scope TEXT NOT NULL,module TEXT NOT NULL,alert TEXT NOT NULL,fire_at_ms INTEGER NOT NULL,valid_until_ms INTEGER NOT NULL,wrapped BLOB NOT NULL)");
    }

    /**
     * Steps are cumulative and ordered: a version 1 database runs every step, while a version 4
     * database runs only the version 5 and 6 steps. A schema change needs a step here and the same
     * change in onCreate.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // ALTER TABLE appends columns, which keeps the positional order the ledger INSERT
            // relies on.
            db.execSQL("ALTER TABLE ledger ADD COLUMN revision INTEGER NOT NULL DEFAULT 0");
        }
        if (oldVersion < 3) {
            db.execSQL("CREATE TABLE avatars(aud TEXT NOT NULL,slot TEXT NOT NULL,ref TEXT NOT NULL,wrapped BLOB NOT NULL,expiry INTEGER NOT NULL,PRIMARY KEY(aud,slot))");
        }
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE ledger ADD COLUMN kind TEXT NOT NULL DEFAULT 'message'");
        }
        if (oldVersion < 5) {
            db.execSQL("CREATE TABLE module_actions(operation_id TEXT PRIMARY KEY,route TEXT NOT NULL UNIQUE,aud TEXT NOT NULL,module TEXT NOT NULL,alert TEXT NOT NULL,action TEXT NOT NULL)");
        }
        if (oldVersion < 6) {
            db.execSQL("CREATE TABLE module_scopes(aud TEXT PRIMARY KEY,scope TEXT NOT NULL,local INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE module_schedules(id TEXT PRIMARY KEY,scope TEXT NOT NULL,module TEXT NOT NULL,alert TEXT NOT NULL,fire_at_ms INTEGER NOT NULL,valid_until_ms INTEGER NOT NULL,wrapped BLOB NOT NULL)");
        }
    }

    /**
     * Lists unexpired challenges as identifier and nonce maps. Rows past their 300 seconds are
     * filtered out here even before storeChallenge purges them.
     */
    public final ArrayList listChallenges() {
        Cursor c = getReadableDatabase().rawQuery("SELECT id,nonce FROM challenges WHERE expiry>?", new String[]{String.valueOf(System.currentTimeMillis() / 1000)});
        ArrayList result;
        try {
            result = new ArrayList();
            while (c.moveToNext()) {
                KeyValuePair identifier = new KeyValuePair("identifier", c.getString(0));
                KeyValuePair nonce = new KeyValuePair("nonce", c.getString(1));
                result.add(MapUtils.mapOf(new KeyValuePair[]{identifier, nonce}));
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(c, th);
            throw th;
        }
        c.close();
        return result;
    }

    public final void deleteModuleAction(String operationId) {
        // operationId must be 1 to 256 bytes in UTF-8. Bytes are counted, not characters, so 100
        // three-byte characters (300 bytes) are rejected. Deleting an unknown id changes nothing.
        if (operationId.length() > 0) {
            byte[] bytes = operationId.getBytes(Charsets.UTF_8);
            if (bytes.length <= 256) {
                getWritableDatabase().delete("module_actions", "operation_id=?", new String[]{operationId});
                return;
            }
        }
        io.sentry.ThrowHelpers.requireFailed("Failed requirement.");
    }

    /**
     * Dead rows drop out of listLiveLedger and findLedgerByRoute but stay readable through
     * getLedgerEntry.
     */
    public final void markLedgerDead(String id) {
        getWritableDatabase().execSQL("UPDATE ledger SET dead=1 WHERE id=?", new String[]{id});
    }

    /**
     * Unseals the stored key for (audience, kid) if it has not expired. A missing or expired row
     * throws IllegalArgumentException and a tag mismatch throws AEADBadTagException, both passed
     * on through sneakyThrow.
     */
    public final byte[] loadKey(String audience, String kid) {
        try {
            Cursor c = getReadableDatabase().rawQuery("SELECT wrapped FROM keys WHERE aud=? AND kid=? AND expiry>?", new String[]{audience, kid, String.valueOf(System.currentTimeMillis() / 1000)});
            byte[] doFinal;
            try {
                if (!c.moveToFirst()) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                byte[] record = c.getBlob(0);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                SecretKey wrapKey = getOrCreateWrapKey("preview");
                cipher.init(Cipher.DECRYPT_MODE, wrapKey, new GCMParameterSpec(128, ArraysKt.copyOfRange(record, 0, 12)));
                String aad = TupleKey.of(audience, kid);
                byte[] bytes = aad.getBytes(Charsets.UTF_8);
                cipher.updateAAD(bytes);
                doFinal = cipher.doFinal(ArraysKt.copyOfRange(record, 12, record.length));
            } catch (Throwable th) {
                CloseableKt.closeFinally(c, th);
                throw th;
            }
            c.close();
            return doFinal;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * On an existing database, the version decides which onUpgrade steps run; module_scopes and
     * module_schedules only appear from version 6.
     */
    public ModuleDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original object is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) to end the path.
        throw (T) thrown;
    }
}
