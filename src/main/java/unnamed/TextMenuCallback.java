package unnamed;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import java.util.List;

/**
 * The floating text menu: shows the items over the anchor and answers its session once, with the chosen
 * item's id or, when the menu closes otherwise, null. A session the holder no longer carries is not answered.
 */
public final class TextMenuCallback extends ActionMode.Callback2 {
    public final List<TextMenuItem> items;
    public final Rect anchor;
    public final ActionModeHolder holder;
    public final ActionModeSession session;

    public TextMenuCallback(List<TextMenuItem> items, Rect anchor, ActionModeHolder holder, ActionModeSession session) {
        this.items = items;
        this.anchor = anchor;
        this.holder = holder;
        this.session = session;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        for (int i = 0; i < items.size(); i++) {
            menu.add(Menu.NONE, i, i, items.get(i).label);
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (holder.session != session) {
            return false;
        }
        holder.session = null;
        session.result.success(items.get(item.getItemId()).id);
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (holder.session == session) {
            holder.session = null;
            session.result.success(null);
        }
    }

    @Override
    public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
        outRect.set(anchor);
    }
}
