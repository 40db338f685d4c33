/*
 * Holds a context, a ContextStore built from it, and scheduling fields (delay, callback, handler,
 * count, scheduled flag), which the constructor leaves at their defaults.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public final class DelayedRunner {
    public final Context context;
    public RunnerStore store;
    public long delayMillis;
    public PlaybackErrorTarget callback;
    public Handler handler;
    public int count;
    public boolean scheduled;
    
    public DelayedRunner(Context context){
        this.context = context;
        this.store = new ContextStore(context);
    } 
}
