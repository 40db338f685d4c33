// Stand-in for Firebase Cloud Messaging (AAR-only): per app one instance with its task executor (initExecutor)
// and a registration token made on this machine (random, kept in the app's preferences until deleted).
// Registration fails as FCM does when the app is not configured (no google_app_id) or when a test or the
// runner sets registrationError.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import unnamed.FirebaseAppInstance;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    /** When set, the next token requests fail with this FCM error code (e.g. SERVICE_NOT_AVAILABLE). */
    public static volatile String registrationError;

    private final FirebaseAppInstance app;
    private SharedPreferences store;
    /** The executor token requests run on. */
    public final Executor initExecutor = Executors.newSingleThreadExecutor(r -> new Thread(r, "Firebase-Messaging-Init"));

    private FirebaseMessaging(FirebaseAppInstance app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance(FirebaseAppInstance app) {
        if (instance == null || instance.app != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    /** Opens the instance's token store (the real instance's initialisation). */
    public synchronized void openTokenStore() {
        if (store == null) {
            store = app.context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        }
    }

    /** The registration token: the stored one, or a new one made here and stored. */
    public synchronized String blockingGetToken() throws IOException {
        openTokenStore();
        if (FirebaseAppInstance.getOptions(app.context) == null) {
            throw new IOException("MISSING_INSTANCEID_SERVICE");
        }
        String error = registrationError;
        if (error != null) {
            throw new IOException(error);
        }
        String token = store.getString("token", null);
        if (token == null) {
            token = random(16) + ":APA91b" + random(105);
            store.edit().putString("token", token).apply();
        }
        return token;
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
