package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/** The calls of an API client still in flight (task source -> whether it is a retry); each leaves once its task completes. */
public final class CallTracker {
    public final Map pending = Collections.synchronizedMap(new WeakHashMap());

    /** Removes its task source from the tracker when the task completes. */
    public static final class Removal implements Receiver {
        public final CallTracker tracker;
        public final CompletionSource source;

        public Removal(CallTracker tracker, CompletionSource source) {
            this.tracker = tracker;
            this.source = source;
        }

        @Override
        public void onRegistrationResult(RegistrationResult result) {
            tracker.pending.remove(source);
        }
    }
}
