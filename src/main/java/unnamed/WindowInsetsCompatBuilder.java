/*
 * Builds an InsetsCompat from a platform WindowInsets.Builder, clears its root window insets and
 * root view data, and carries over the overridden and stable insets kept by the base builder.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsCompatBuilder extends InsetsBuilderBase {
    public final WindowInsets.Builder insetsBuilder = InsetsBuilders.create();

    @Override
    public InsetsCompat build() {
        applyInsetTypes();
        InsetsCompat insets = InsetsCompat.fromWindowInsets(null, insetsBuilder.build());
        insets.impl.setRootWindowInsets(null);
        insets.impl.setRootViewData(null);
        insets.impl.setOverriddenInsets(overriddenInsets);
        insets.impl.setStableInsets(stableInsets);
        return insets;
    }
}
