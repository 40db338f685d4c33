// Stand-in for the Flutter embedding's FlutterRenderer: makes textures backed by a
// real SurfaceTexture and Surface.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import io.flutter.view.TextureRegistry;
import io.flutter.view.TextureRegistry.SurfaceProducer;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each surface producer takes the next id from a counter starting at 0 and is backed by a
 * SurfaceTexture. Its Surface is made on first request, and release frees both once.
 */
public class FlutterRenderer implements TextureRegistry {
    private final AtomicLong nextId = new AtomicLong();

    @Override
    public SurfaceProducer createSurfaceProducer(int lifecycle) {
        return new Producer(nextId.getAndIncrement());
    }

    private static final class Producer implements SurfaceProducer {
        private final long id;
        private final SurfaceTexture texture;
        private Surface surface;
        private int width = 1;
        private int height = 1;
        private boolean released;

        Producer(long id) {
            this.id = id;
            this.texture = new SurfaceTexture((int) id);
        }

        @Override
        public long id() {
            return id;
        }

        @Override
        public Surface getSurface() {
            if (released) {
                return null;
            }
            if (surface == null) {
                surface = new Surface(texture);
            }
            return surface;
        }

        @Override
        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
            texture.setDefaultBufferSize(width, height);
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        /**
         * This stub drops the callback, so it never hears of surface changes; Flutter's producer
         * calls it when its surface is made or cleaned up.
         */
        @Override
        public void setCallback(Callback callback) {
        }

        @Override
        public void release() {
            if (!released) {
                released = true;
                if (surface != null) {
                    surface.release();
                }
                texture.release();
            }
        }
    }
}
