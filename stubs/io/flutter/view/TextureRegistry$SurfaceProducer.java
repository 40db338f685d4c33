// Stand-in for the Flutter embedding (TextureRegistry.SurfaceProducer, under the spelling the code imports):
// a texture whose Surface the platform draws into.
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry$SurfaceProducer {
    long id();

    Surface getSurface();

    void setSize(int width, int height);

    int getWidth();

    int getHeight();

    void setCallback(Callback callback);

    void release();

    interface Callback {
        void onSurfaceAvailable();

        void onSurfaceCleanup();
    }
}
