package unnamed;

import android.app.Activity;

/** The activity the text menu opens on, and the menu session currently open there (or null). */
public final class ActionModeHolder {
    public final Activity activity;
    public ActionModeSession session;

    public ActionModeHolder(Activity activity) {
        this.activity = activity;
    }
}
