/*
 * Keeps the Android Context that a RunnerStore is bound to, and nothing else.
 */
package unnamed;

import android.content.Context;

/** The context-bound store DelayedRunner creates. */
public final class ContextStore implements RunnerStore {
    public final Context context;

    public ContextStore(Context context) {
        this.context = context;
    }
}
