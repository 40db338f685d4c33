/*
 * Continuation that passes a response through unless its integer value is 402, in which case it
 * launches the same intent through ServiceBinder and returns that chained result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class IntentAction implements Response.Continuation {
    public final Context context;
    public final Intent intent;
    public final boolean foreground;

    public IntentAction(Context context, Intent intent, boolean foreground) {
        this.context = context;
        this.intent = intent;
        this.foreground = foreground;
    }

    @Override
    public final Object then(Response response) {
        if (((Integer)response.getValue()).intValue() != 402) {
            return response;
        } else {
            return ServiceBinder.launch(context, intent, foreground).continueWith(new ContinuationExecutor(1), new Consumer(23));
        }
    }
}
