package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import io.flutter.embedding.android.FlutterView;

public final class SettingsObserver extends ContentObserver {
    public final FlutterView owner;

    public SettingsObserver(FlutterView owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        // Changes made by this same process are delivered too.
        return true;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        FlutterView owner = this.owner;
        // Changes are ignored while the view has no engine attached; otherwise the user settings
        // are sent again.
        if (owner.flutterEngine == null) {
            return;
        }
        owner.sendUserSettingsToFlutter();
    }
}
