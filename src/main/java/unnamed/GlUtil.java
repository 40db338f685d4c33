package unnamed;

/** GL state and EGL helpers of the frame pipeline: the focused framebuffer and the EGL surfaces. */
public final class GlUtil {
    private GlUtil() {
    }

    /** The framebuffer that draws currently go to (BufferingSink). */
    public static FrameBuffer focusedBuffer;

    /** Directs draws to the buffer at that size (media3 GlUtil.focusFramebuffer); a size below 1 fails. */
    public static void configureBuffer(FrameBuffer buffer, int width, int height) throws SinkException {
        if (width < 1 || height < 1) {
            throw new SinkException("Invalid viewport " + width + "x" + height);
        }
        buffer.width = width;
        buffer.height = height;
        buffer.cleared = false;
        focusedBuffer = buffer;
    }

    /** Clears the focused buffer for the next draw (media3 GlUtil.clearFocusedBuffers). */
    public static void releaseOutput() {
        FrameBuffer buffer = focusedBuffer;
        if (buffer != null) {
            buffer.cleared = true;
        }
    }

    /**
     * Focuses a placeholderWidth x placeholderHeight pbuffer on the display with the current context
     * (media3 GlUtil.focusPlaceholderEglSurface), so the width x height output surface can be released.
     */
    public static void makeCurrent(android.opengl.EGLDisplay display, int width, int height, int placeholderWidth, int placeholderHeight) throws SurfaceException {
        android.opengl.EGLConfig[] configs = new android.opengl.EGLConfig[1];
        int[] count = new int[1];
        android.opengl.EGL14.eglChooseConfig(display, new int[] {android.opengl.EGL14.EGL_NONE}, 0, configs, 0, 1, count, 0);
        android.opengl.EGLSurface placeholder = android.opengl.EGL14.eglCreatePbufferSurface(display, configs[0],
                new int[] {android.opengl.EGL14.EGL_WIDTH, placeholderWidth, android.opengl.EGL14.EGL_HEIGHT, placeholderHeight, android.opengl.EGL14.EGL_NONE}, 0);
        if (!android.opengl.EGL14.eglMakeCurrent(display, placeholder, placeholder, android.opengl.EGL14.eglGetCurrentContext())) {
            throw new SurfaceException("Cannot focus a placeholder to release the " + width + "x" + height + " surface");
        }
    }

    /** Destroys an EGL surface (media3 GlUtil.destroyEglSurface); a null surface is ignored. */
    public static void destroySurface(android.opengl.EGLDisplay display, android.opengl.EGLSurface surface) throws SurfaceException {
        if (surface != null && !android.opengl.EGL14.eglDestroySurface(display, surface)) {
            throw new SurfaceException("Cannot destroy the EGL surface");
        }
    }

    /** Checks that the caller runs on a thread with a current EGL context (the GL thread). */
    public static void checkThread() {
        if (android.opengl.EGL14.eglGetCurrentContext().equals(android.opengl.EGL14.EGL_NO_CONTEXT)) {
            throw new IllegalStateException("Not on the GL thread");
        }
    }
}
