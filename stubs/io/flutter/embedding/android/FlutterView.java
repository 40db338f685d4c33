// Stand-in for the Flutter embedding's FlutterView: the view Flutter draws into. flutterEngine is the attached
// engine (null when detached); sendUserSettingsToFlutter() sends the user settings to Dart; the window's display
// features (folds, hinges) are kept as the window tracker reports them.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;
import io.flutter.embedding.engine.FlutterEngine;
import java.util.List;
import unnamed.WindowLayoutInfo;

public class FlutterView extends FrameLayout {
    public FlutterEngine flutterEngine;
    public List displayFeatures = java.util.Collections.emptyList();

    public FlutterView(Context context) {
        super(context);
    }

    public void sendUserSettingsToFlutter() {
        if (flutterEngine != null) {
            flutterEngine.sendUserSettings(getContext());
        }
    }

    public void setWindowInfoListenerDisplayFeatures(WindowLayoutInfo info) {
        displayFeatures = info.displayFeatures;
    }
}
