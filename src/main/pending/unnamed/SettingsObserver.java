package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public final class SettingsObserver extends ContentObserver {
    public final s50 owner;

    public SettingsObserver(s50 owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        // Changes made by this same process are delivered too.
        return true;
    }

    @Override
    public final void onChange(boolean z) {
        super.onChange(z);
        s50 owner = this.owner;
        // Changes are ignored while owner.q is null.
        if (owner.q == null) {
            return;
        }
        owner.d();
    }
}
