package unnamed;

import android.graphics.Insets;
import android.os.CancellationSignal;
import android.view.View;
import android.view.WindowInsetsAnimationControlListener;
import android.view.WindowInsetsAnimationController;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;
import java.util.Objects;

/** The API 30 calls the keyboard drag makes, kept out of line. */
public final class ImeInsetsApi {
    private ImeInsetsApi() {
    }

    /** Takes control of the IME inset animation with no fixed duration (the drag drives it). */
    public static void controlImeAnimation(WindowInsetsController controller, int types, Interpolator interpolator,
            CancellationSignal signal, WindowInsetsAnimationControlListener listener) {
        controller.controlWindowInsetsAnimation(types, -1L, interpolator, signal, listener);
    }

    public static WindowInsetsAnimationControlListener toControlListener(WindowInsetsAnimationControlListener listener) {
        return listener;
    }

    public static void setInsetsAndFraction(WindowInsetsAnimationController controller, Insets insets, float fraction) {
        controller.setInsetsAndAlpha(insets, 1f, fraction);
    }

    /** Ends the animation in the hidden state: a committed drag closes the keyboard. */
    public static void finishAnimation(WindowInsetsAnimationController controller) {
        controller.finish(false);
    }

    public static View requireView(View view) {
        return Objects.requireNonNull(view);
    }
}
