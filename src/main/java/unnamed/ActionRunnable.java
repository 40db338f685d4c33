/*
 * Runnable that calls checkKeyboardStable on its target.
 */
package unnamed;

/** Runs {@link ImeInsetsController#checkKeyboardStable()} on its target. */
public final class ActionRunnable implements Runnable {
    public final int mode;

    public ActionRunnable(ImeInsetsController target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public final ImeInsetsController target;


    @Override
    public final void run() {
        // Mode 0 and every other mode make the same call, so the value of mode never changes what
        // run does.
        switch (mode) {
            case 0:
                target.checkKeyboardStable();
                return;
            default:
                target.checkKeyboardStable();
                return;
        }
    }
}
