/*
 * Wraps a context so that any request for the "input_method" service returns one fixed
 * InputMethodManager. The manager is the one passed in, or, if that is null, the one the wrapped
 * context supplies. Display contexts made from this wrapper are wrapped again with the same
 * manager, so they keep it. Every other service name goes to the wrapped context.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.inputmethod.InputMethodManager;

public final class InputMethodContextWrapper extends ContextWrapper {
    public final InputMethodManager inputMethodManager;

    public InputMethodContextWrapper(Context context, InputMethodManager inputMethodManager) {
        super(context);
        if (inputMethodManager != null) {
            this.inputMethodManager = inputMethodManager;
        } else {
            this.inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        }
    }

    @Override
    public final Context createDisplayContext(Display display) {
        Context displayContext = super.createDisplayContext(display);
        // Without rewrapping, the display context would hand out its own input method manager
        // instead of this one.
        return new InputMethodContextWrapper(displayContext, this.inputMethodManager);
    }

    @Override
    public final Object getSystemService(String name) {
        if ("input_method".equals(name)) {
            return this.inputMethodManager;
        }
        return super.getSystemService(name);
    }
}
