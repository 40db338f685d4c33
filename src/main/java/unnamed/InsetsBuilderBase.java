package unnamed;

import android.graphics.Insets;

/**
 * Builder of an InsetsCompat (WindowInsetsCompat.BuilderImpl): insets set per type (index = bit of the type
 * mask) are kept in overriddenInsets; applyInsetTypes hands them to the platform builder of the
 * builder (WindowInsetsCompatBuilder, the only kind).
 */
public abstract class InsetsBuilderBase {
    public final Insets[] overriddenInsets = new Insets[9];
    public Insets stableInsets;

    public void setInsets(int typeMask, Insets insets) {
        for (int i = 0; i < overriddenInsets.length; i++) {
            if ((typeMask & 1 << i) != 0) {
                overriddenInsets[i] = insets;
            }
        }
    }

    public void applyInsetTypes() {
        for (int i = 0; i < overriddenInsets.length; i++) {
            if (overriddenInsets[i] != null) {
                ((WindowInsetsCompatBuilder) this).insetsBuilder.setInsets(1 << i, overriddenInsets[i]);
            }
        }
    }

    public abstract InsetsCompat build();
}
