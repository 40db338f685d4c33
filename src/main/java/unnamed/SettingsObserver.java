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
    public final void onChange(boolean z) {
        super.onChange(z);
        FlutterView owner = this.owner;
        // Changes are ignored while owner.q is null.
        if (owner.flutterEngine == null) {
            return;
        }
        owner.sendUserSettingsToFlutter();
    }
}
