// Stand-in for the Flutter embedding: the registry of textures that Flutter draws.
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {
    /** A new surface producer; the int stands for its lifecycle kind. */
    SurfaceProducer createSurfaceProducer(int lifecycle);

    /** A texture whose Surface the platform draws into. */
    interface SurfaceProducer {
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
}
