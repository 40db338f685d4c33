package unnamed;

import android.widget.FrameLayout;

/** Abstract FrameLayout base created without a Context. */
public abstract class BaseFrameLayout extends FrameLayout {
  protected BaseFrameLayout() {
    // Hands FrameLayout a null Context; no Context comes from this constructor.
    super(null);
  }
}
