/*
 * Only animations whose type mask includes the IME bit change the controller's pendingCount; other
 * inset animations pass through untouched, and progress returns the insets as given.
 */
package unnamed;

import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import java.util.List;

/** Counts running IME animations; when one ends, the keyboard-stable check runs. */
public final class ImeInsetsAnimationCallback extends WindowInsetsAnimation.Callback {
    public final ImeInsetsController controller;

    public ImeInsetsAnimationCallback(ImeInsetsController controller) {
        // DISPATCH_MODE_CONTINUE_ON_SUBTREE lets child views still receive these animation
        // callbacks.
        super(DISPATCH_MODE_CONTINUE_ON_SUBTREE);
        this.controller = controller;
    }

    @Override
    public void onPrepare(WindowInsetsAnimation animation) {
        if ((animation.getTypeMask() & WindowInsets.Type.ime()) != 0) {
            controller.pendingCount++;
        }
    }

    @Override
    public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> runningAnimations) {
        return insets;
    }

    @Override
    public void onEnd(WindowInsetsAnimation animation) {
        if ((animation.getTypeMask() & WindowInsets.Type.ime()) != 0) {
            // Clamped at zero: an end without a matching prepare leaves the count at 0 instead of
            // -1.
            controller.pendingCount = Math.max(0, controller.pendingCount - 1);
            // Posted to the handler, so it runs later from its queue rather than inside this
            // callback.
            controller.handler.post(new ActionRunnable(controller, 1));
        }
    }
}
