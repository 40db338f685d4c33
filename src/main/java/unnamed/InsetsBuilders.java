/*
 * Each call returns a new, empty platform WindowInsets.Builder; calls share no builder.
 */
package unnamed;

import android.view.WindowInsets;

/** Creates platform insets builders. */
public final class InsetsBuilders {
    private InsetsBuilders() {
    }

    public static WindowInsets.Builder create() {
        return new WindowInsets.Builder();
    }
}
