package unnamed;

import android.view.ActionMode;

/** One shown text menu: its owner, the Dart call answered when it closes, and its action mode once started. */
public final class ActionModeSession {
    public final long ownerId;
    public final io.flutter.plugin.common.a result;
    public ActionMode actionMode;

    public ActionModeSession(long ownerId, io.flutter.plugin.common.a result) {
        this.ownerId = ownerId;
        this.result = result;
    }
}
