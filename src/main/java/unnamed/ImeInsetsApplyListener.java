package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Follows the IME inset on the helper view. While a drag session is open a change re-checks the session's
 * target; otherwise the keyboard-stable check runs once the insets have settled.
 */
public final class ImeInsetsApplyListener implements View.OnApplyWindowInsetsListener {
    public final ImeInsetsController controller;
    private final ActionRunnable stableCheck;

    public ImeInsetsApplyListener(ImeInsetsController controller) {
        this.controller = controller;
        this.stableCheck = new ActionRunnable(controller, 0);
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        int bottom = insets.getInsets(WindowInsets.Type.ime()).bottom;
        boolean visible = insets.isVisible(WindowInsets.Type.ime());
        // -1 is the inset not known yet: the first insets only record it.
        boolean known = controller.imeBottomInset != -1;
        if (known && bottom != controller.imeBottomInset || visible != controller.keyboardVisible) {
            if (controller.sessionId != null) {
                controller.checkTimeouts();
            } else {
                controller.handler.removeCallbacks(stableCheck);
                controller.handler.postDelayed(stableCheck, 150L);
            }
        }
        controller.imeBottomInset = bottom;
        return insets;
    }
}
