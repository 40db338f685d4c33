package unnamed;

import java.util.concurrent.Executor;

/**
 * A frame-processing stage (media3 GlShaderProgram): frames are queued into it, drawn into pooled output
 * frames and handed to its output; errors go to its listener on the listener's executor.
 */
public interface Sink {
    void reset();

    void setListener(Executor executor, Listener listener);

    void setSink(FrameOutput output);

    void flush();

    void queueFrame(FrameBuffer buffer, Frame frame, long presentationTimeUs);

    void releaseFrame(Frame frame);

    void setPool(FramePool pool);
}
