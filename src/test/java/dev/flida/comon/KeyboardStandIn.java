/*
 * Stands in for the platform's insets controller under Robolectric, adding a soft-keyboard inset
 * to every set of window insets it computes. The static height and window are shared by the static
 * show and reset entry points, the calculateInsets override and every Control. show stores them
 * and asks the decor view for a fresh insets pass. controlWindowInsetsAnimation hands the caller a
 * Control on the main looper, or cancels at once when the keyboard is hidden or the IME type was
 * not asked for. Finishing a Control writes the new height back and re-applies insets.
 */
package dev.flida.comon;

import android.app.Activity;
import android.graphics.Insets;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.view.InsetsController;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimationControlListener;
import android.view.WindowInsetsAnimationController;
import android.view.animation.Interpolator;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The soft keyboard (Robolectric has no IME): while shown, the window's insets carry a visible IME of the given
 * height, and an app may take control of its inset animation (WindowInsetsController.controlWindowInsetsAnimation),
 * getting a controller whose finish(shown) leaves the keyboard shown or hidden. Registered in robolectric.properties.
 */
@Implements(value = InsetsController.class, isInAndroidSdk = false)
public class KeyboardStandIn {
    /** The keyboard's height in pixels; 0 while hidden. */
    static int height;
    /** The window whose views are told when the keyboard comes or goes. */
    static android.view.View window;

    /**
     * The real controller, so calculateInsets can run the platform's own computation before the
     * keyboard inset is added.
     */
    @RealObject
    private InsetsController realObject;

    /** Shows the keyboard with this height (pixels; 0 hides it) and lets the window's views see the new insets. */
    public static void show(Activity activity, int heightPx) {
        height = heightPx;
        // The decor view is kept so a later Control.finish can ask for insets again.
        window = activity.getWindow().getDecorView();
        // Asking for insets makes the framework recompute them through calculateInsets below,
        // which reads the new height.
        window.requestApplyInsets();
    }

    /**
     * Runs between tests, so a keyboard shown in one test is not still shown in the next. The null
     * window stops finish from touching an old decor view.
     */
    @Resetter
    public static void reset() {
        height = 0;
        window = null;
    }

    @Implementation
    protected WindowInsets calculateInsets(boolean isScreenRound, int windowType, int windowingMode, int softInputMode,
            int windowFlags, int systemUiFlags) {
        // directlyOn runs the real method rather than this override, so the call does not recurse
        // into itself.
        WindowInsets insets = Shadow.directlyOn(realObject, InsetsController.class, "calculateInsets",
                ClassParameter.from(boolean.class, isScreenRound), ClassParameter.from(int.class, windowType),
                ClassParameter.from(int.class, windowingMode), ClassParameter.from(int.class, softInputMode),
                ClassParameter.from(int.class, windowFlags), ClassParameter.from(int.class, systemUiFlags));
        // The IME inset covers only the bottom edge, and its visibility follows the height. With
        // height 300 the bottom inset is 300 and the IME is visible; with height 0 there is no
        // inset and it is hidden.
        return new WindowInsets.Builder(insets).setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, height))
                .setVisible(WindowInsets.Type.ime(), height > 0).build();
    }

    @Implementation
    protected void controlWindowInsetsAnimation(int types, long durationMillis, Interpolator interpolator,
            CancellationSignal cancellationSignal, WindowInsetsAnimationControlListener listener) {
        // Listener callbacks are posted to the main looper, so none of them runs inside this call.
        Handler main = new Handler(Looper.getMainLooper());
        // The request is cancelled with a null controller when the IME type is not among the
        // requested types or the keyboard is hidden.
        if ((types & WindowInsets.Type.ime()) == 0 || height == 0) {
            main.post(() -> listener.onCancelled(null));
            return;
        }
        // The Control is only created while the keyboard is shown, so it starts from the current
        // height.
        Control control = new Control(types, height, listener, main);
        // A cancel that comes before onReady reports null, and one after it reports the Control.
        // Once the Control is finished, whether by finish or by cancel, later cancels are ignored.
        cancellationSignal.setOnCancelListener(() -> {
            if (!control.finished) {
                control.finished = true;
                main.post(() -> listener.onCancelled(control.ready ? control : null));
            }
        });
        // If a cancel lands before the main looper runs this, onReady is skipped.
        main.post(() -> {
            if (!control.finished) {
                control.ready = true;
                listener.onReady(control, types);
            }
        });
    }

    /** The app's control over the keyboard's inset animation. */
    static final class Control implements WindowInsetsAnimationController {
        final int types;
        final int shownHeight;
        final WindowInsetsAnimationControlListener listener;
        final Handler main;
        /**
         * The insets the app last set; they start at the shown state.
         */
        Insets current;
        float fraction;
        /**
         * Set when onReady is delivered and cleared by finish.
         */
        boolean ready;
        /**
         * Set by finish or by a cancel; after that, setInsetsAndAlpha has no effect.
         */
        boolean finished;

        Control(int types, int shownHeight, WindowInsetsAnimationControlListener listener, Handler main) {
            this.types = types;
            this.shownHeight = shownHeight;
            this.listener = listener;
            this.main = main;
            this.current = Insets.of(0, 0, 0, shownHeight);
        }

        @Override
        public Insets getHiddenStateInsets() {
            return Insets.NONE;
        }

        @Override
        public Insets getShownStateInsets() {
            return Insets.of(0, 0, 0, shownHeight);
        }

        @Override
        public Insets getCurrentInsets() {
            return current;
        }

        @Override
        public float getCurrentFraction() {
            return fraction;
        }

        @Override
        public float getCurrentAlpha() {
            return 1f;
        }

        @Override
        public int getTypes() {
            return types;
        }

        @Override
        public void setInsetsAndAlpha(Insets insets, float alpha, float fraction) {
            // Updates that arrive after finishing are dropped.
            if (!finished) {
                this.current = insets;
                this.fraction = fraction;
            }
        }

        @Override
        public void finish(boolean shown) {
            // A second finish does nothing, so onFinished is posted at most once.
            if (finished) {
                return;
            }
            finished = true;
            ready = false;
            // finish(true) keeps the height the Control was made with, and finish(false) hides the
            // keyboard for later insets passes.
            height = shown ? shownHeight : 0;
            // window is null after reset or when show was never called.
            if (window != null) {
                window.requestApplyInsets();
            }
            main.post(() -> listener.onFinished(this));
        }

        @Override
        public boolean isReady() {
            // True only between onReady and finish or cancel.
            return ready && !finished;
        }

        @Override
        public boolean isFinished() {
            return finished;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean hasZeroInsetsIme() {
            return false;
        }
    }
}
