// Stand-in for Firebase Messaging's TopicsSubscriber (AAR-only): what topic (un)subscriptions run with.
package unnamed;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Only stores its arguments; Firebase's TopicsSubscriber also runs the queued topic operations
 * with them.
 */
public final class TopicsInitializer {
    public final FirebaseMessaging messaging;
    public final PackageMetadata metadata;
    public final TopicsStore store;
    public final Object rpc;
    public final Context context;
    public final ScheduledThreadPoolExecutor executor;

    public TopicsInitializer(FirebaseMessaging messaging, PackageMetadata metadata, TopicsStore store, Object rpc,
            Context context, ScheduledThreadPoolExecutor executor) {
        this.messaging = messaging;
        this.metadata = metadata;
        this.store = store;
        this.rpc = rpc;
        this.context = context;
        this.executor = executor;
    }
}
