/*
 * Creates a frame source from renderer config, looper, sink and event handler.
 */
package unnamed;

import android.os.Looper;

public interface FrameSourceFactory {
    FrameSource create(
        RendererConfig config, Looper appLooper, FrameSink sink, SessionEventHandler eventHandler);
}
