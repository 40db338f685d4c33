package unnamed;

import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import java.util.concurrent.Executor;

/**
 * The final output stage of a frame pipeline (media3 FinalShaderProgramWrapper): the surface it draws to, the
 * surface info waiting to replace it (pending), and where release failures go (listener, on executor).
 */
public final class Player {
    public final Executor executor;
    public final EGLDisplay display;
    public final Listener listener;
    public SurfaceInfo info;
    public SurfaceInfo pending;
    public EGLSurface surface;
    public RenderRequest request;
    public int width;
    public int height;
    public boolean dirty;

    public Player(Executor executor, EGLDisplay display, Listener listener) {
        this.executor = executor;
        this.display = display;
        this.listener = listener;
    }
}
