/*
 * Builds a TopicsInitializer from the injected messaging, config and sender objects, sharing one
 * TopicsStore across calls. The store is held only weakly in a static field. It is reused while
 * something else keeps it reachable and is rebuilt from SharedPreferences once it has been
 * collected.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Internal callable to create an instance of {@link TopicsInitializer}.
 */
public final class TopicsInitCallable implements Callable {
  public final Context context;
  public final ScheduledThreadPoolExecutor executor;
  public final FirebaseMessaging messaging;
  public final PackageMetadata configProvider;
  public final FcmSoundSender installationsClient;

  public TopicsInitCallable(
      Context context,
      ScheduledThreadPoolExecutor executor,
      FirebaseMessaging messaging,
      PackageMetadata configProvider,
      FcmSoundSender installationsClient) {
    this.context = context;
    this.executor = executor;
    this.messaging = messaging;
    this.configProvider = configProvider;
    this.installationsClient = installationsClient;
  }

  @Override
  public Object call() {
    TopicsStore store;
    // Reuse the shared store while it is still referenced, otherwise create it.
    synchronized (TopicsStore.class) {
      // The class lock makes the check and the replacement one step, so concurrent calls cannot
      // build two stores at once.
      Reference storeRef = TopicsStore.instanceRef;
      if (storeRef != null) {
        store = (TopicsStore) storeRef.get();
      } else {
        store = null;
      }
      if (store == null) {
        // Opens the preferences file named com.google.android.gms.appid, private to this app.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        store = new TopicsStore();
        synchronized (store) {
          store.queue = PreferencesQueue.create(sharedPreferences, executor);
        }
        // Only a weak reference is kept, so the store can be collected once no initializer holds
        // it.
        TopicsStore.instanceRef = new WeakReference<>(store);
      }
    }
    return new TopicsInitializer(
        messaging,
        configProvider,
        store,
        installationsClient,
        context,
        executor);
  }
}
