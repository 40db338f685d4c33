package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** Window insets wrapped for compatibility (androidx.core WindowInsetsCompat); impl holds the platform insets. */
public final class InsetsCompat {
    public final InsetsImpl impl;

    private InsetsCompat(WindowInsets insets) {
        this.impl = new DisplayCutoutCompatImpl(this, insets);
    }

    /** Wraps the insets; with an attached view its root insets are kept too. */
    public static InsetsCompat fromWindowInsets(View view, WindowInsets insets) {
        InsetsCompat compat = new InsetsCompat(insets);
        if (view != null && view.isAttachedToWindow()) {
            WindowInsets root = view.getRootWindowInsets();
            compat.impl.setRootWindowInsets(root == null ? null : new InsetsCompat(root));
        }
        return compat;
    }

    public WindowInsets toWindowInsets() {
        return impl.platformInsets;
    }
}
