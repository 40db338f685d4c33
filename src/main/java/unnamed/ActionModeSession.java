package unnamed;

import android.view.ActionMode;
import io.flutter.plugin.common.MethodChannel;

/** One shown text menu: its owner, the Dart call answered when it closes, and its action mode once started. */
public final class ActionModeSession {
    public final long ownerId;
    public final MethodChannel.Result result;
    public ActionMode actionMode;

    public ActionModeSession(long ownerId, MethodChannel.Result result) {
        this.ownerId = ownerId;
        this.result = result;
    }
}
