/*
 * Hands out a WindowTracker wrapping a shared client. The client comes from clientLazy when that
 * yields a value; otherwise a process-wide ActivityWindowTracker is built once under a lock. While
 * building it, the sidecar version is probed, and a ClientCandidate becomes its backend only when
 * that version is at least VersionInfo.REQUIRED and the candidate reports support. Each call
 * returns a new WindowTracker, but all of them share the same client object.
 */
package unnamed;

import android.content.Context;

import java.math.BigInteger;
import java.util.concurrent.locks.ReentrantLock;

public final class ClientProvider {

    /**
     * Holds no state of its own; every call to getClient works only on the static fields.
     */
    public static final ClientProvider INSTANCE = new ClientProvider();
    /**
     * Checked first on every call; a non-null value skips the ActivityWindowTracker path entirely.
     */
    public static final kotlin.Lazy clientLazy;
    public static final ClientDecorator defaultDispatcher;

    /**
     * Throws NullPointerException on a null context, through the getClass call below.
     */
    public static final WindowTracker getClient(final Context context) {
        context.getClass();
        HealthClient client = (HealthClient) clientLazy.getValue();
        if (client == null) {
            // Double-checked locking: the unlocked test avoids taking the lock once the instance
            // exists, and the second test inside the lock stops two threads that both saw null
            // from each building a tracker.
            if (ActivityWindowTracker.instance == null) {
                final ReentrantLock lock = ActivityWindowTracker.lock;
                lock.lock();
                try {
                    if (ActivityWindowTracker.instance == null) {
                        ClientCandidate backend = null;
                        try {
                            final VersionInfo version = SidecarHelper.getSidecarVersion();
                            if (version != null) {
                                final VersionInfo required = VersionInfo.REQUIRED;
                                required.getClass();
                                final Object actual = version.numeric.getValue();
                                actual.getClass();
                                final BigInteger actualNumber = (BigInteger) actual;
                                final Object minimum = required.numeric.getValue();
                                minimum.getClass();
                                // The check compares the numeric forms as BigInteger, so an equal
                                // version passes and a lower one leaves the backend null.
                                if (actualNumber.compareTo((BigInteger) minimum) >= 0) {
                                    final ClientCandidate candidate = new ClientCandidate(context);
                                    if (candidate.isSupported()) {
                                        backend = candidate;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // any failure while probing leaves the tracker without a backend
                        }
                        // Set even when the backend is null, so probing runs at most once and
                        // later calls reuse this tracker instead of retrying.
                        ActivityWindowTracker.instance = new ActivityWindowTracker(backend);
                    }
                } finally {
                    lock.unlock();
                }
            }
            client = ActivityWindowTracker.instance;
            client.getClass();
        }
        final WindowTracker clientHolder = new WindowTracker();
        clientHolder.client = client;
        defaultDispatcher.getClass();
        return clientHolder;
    }

    static {
        kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(WindowTracker.class).getSimpleName();
        clientLazy = kotlin.LazyKt.lazy(ClientInitializer.INSTANCE);
        defaultDispatcher = ClientDecorator.DEFAULT;
    }
}
