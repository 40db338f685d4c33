package unnamed;

import android.view.WindowInsetsAnimationController;

/** Ends a controlled IME animation back in the shown state (an aborted or restored drag keeps the keyboard). */
public final class InsetsAnimationUtils {
    private InsetsAnimationUtils() {
    }

    public static void finish(WindowInsetsAnimationController controller) {
        controller.finish(true);
    }
}
