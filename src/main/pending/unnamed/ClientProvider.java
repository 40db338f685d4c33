package unnamed;

import android.content.Context;

import java.math.BigInteger;
import java.util.concurrent.locks.ReentrantLock;

public final class ClientProvider {

    public static final ClientProvider INSTANCE = new ClientProvider();
    public static final LazyHolder clientLazy;
    public static final Dispatcher defaultDispatcher;

    /**
     * Prefers the lazily created client. Otherwise it builds one shared HealthWindowTracker, using
     * double-checked locking so concurrent callers create only one.
     */
    public static final ClientHolder getClient(final Context context) {
        context.getClass();
        HealthClient client = (HealthClient) clientLazy.getValue();
        if (client == null) {
            if (HealthWindowTracker.instance == null) {
                final ReentrantLock lock = HealthWindowTracker.lock;
                lock.lock();
                try {
                    if (HealthWindowTracker.instance == null) {
                        // Stays null unless the version is at least REQUIRED and the backend
                        // reports support. The tracker is still created with a null backend.
                        CompatBackend backend = null;
                        try {
                            final ApiVersion version = CompatVersions.readVersion();
                            if (version != null) {
                                final ApiVersion required = ApiVersion.REQUIRED;
                                required.getClass();
                                final Object actual = version.numeric.getValue();
                                actual.getClass();
                                final BigInteger actualNumber = (BigInteger) actual;
                                final Object minimum = required.numeric.getValue();
                                minimum.getClass();
                                // An equal version qualifies.
                                if (actualNumber.compareTo((BigInteger) minimum) >= 0) {
                                    final CompatBackend candidate = new CompatBackend(context);
                                    if (candidate.isSupported()) {
                                        backend = candidate;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // any failure while probing leaves the tracker without a backend
                        }
                        HealthWindowTracker.instance = new HealthWindowTracker(backend);
                    }
                } finally {
                    lock.unlock();
                }
            }
            client = HealthWindowTracker.instance;
            // Never null here, because the block above always assigns an instance under the lock.
            client.getClass();
        }
        final int v_1 = Versions.current;
        final int v_2 = Versions.current;

        final ClientHolder clientHolder = new ClientHolder();
        clientHolder.client = client;
        defaultDispatcher.getClass();
        return clientHolder;
    }

    static {
        TypeLookup.of(ClientPermissions.class).simpleName();
        clientLazy = new LazyHolder(ClientInitializer.INSTANCE);
        defaultDispatcher = Dispatcher.DEFAULT;
    }
}
