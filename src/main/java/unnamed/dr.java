package unnamed;

import android.content.Context;

/** The context-bound store DelayedRunner creates. */
public final class dr implements lj0 {
    public final Context context;

    public dr(Context context) {
        this.context = context;
    }
}
