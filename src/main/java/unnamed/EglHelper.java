/*
 * Sets up one EGL display, config and GLES 2 context on the calling thread, and makes a 1x1
 * pbuffer current so GL calls work before any window surface exists. The constructor compiles a
 * two-attribute shader program and creates the external OES texture a SurfaceTexture writes into.
 * createWindowSurface wraps a Surface as an EGL target, and drawFrame makes a target current and
 * renders a full-screen quad sampling that texture. releaseSurface falls back to the pbuffer
 * before destroying a target. EGL contexts are current per thread, so every call must run on the
 * constructing thread, with release last.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The camera thread's EGL context (recordable config) with the OES texture the camera SurfaceTexture fills;
 * draws that texture into the preview and encoder window surfaces.
 */
public final class EglHelper {
    /**
     * Positions pass through unchanged, while each texture coordinate is multiplied by uTex, the
     * SurfaceTexture transform, and only xy is kept.
     */
    private static final String VERTEX_SHADER = "attribute vec4 aPos;\nattribute vec4 aTex;\nuniform mat4 uTex;\nvarying vec2 vTex;\n"
            + "void main() {\n  gl_Position = aPos;\n  vTex = (uTex * aTex).xy;\n}\n";
    /**
     * samplerExternalOES needs the GL_OES_EGL_image_external extension; a plain sampler2D cannot
     * read an external texture.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n"
            + "varying vec2 vTex;\nuniform samplerExternalOES sTex;\nvoid main() {\n  gl_FragColor = texture2D(sTex, vTex);\n}\n";
    /**
     * Four x,y corners in clip space in triangle-strip order (bottom-left, bottom-right, top-left,
     * top-right), covering the whole viewport.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    public final EGLDisplay display;
    public final EGLConfig config;
    public final EGLContext context;
    public final EGLSurface pbuffer;
    public final int program;
    public final int textureId;

    public EglHelper() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // eglInitialize writes the major and minor version into slots 0 and 1 of this array.
        int[] version = new int[2];
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // EGL_RECORDABLE_ANDROID: the config must also render into a MediaCodec input surface.
        if (!EGL14.eglInitialize(display, version, 0, version, 1) || !EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE}, 0, configs, 0, 1, count, 0) || configs[0] == null) {
            // Thrown when initialisation fails, when no config matches the attribute list, or when
            // the chosen slot stays empty.
            throw new IllegalStateException("no EGL config");
        }
        config = configs[0];
        context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // A 1x1 pbuffer gives the context a current surface without any window, so the shaders and
        // texture can be created here.
        pbuffer = EGL14.eglCreatePbufferSurface(display, config, new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        if (context == null || pbuffer == null || !EGL14.eglMakeCurrent(display, pbuffer, pbuffer, context)) {
            throw new IllegalStateException("no EGL context");
        }
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        // The texture is bound to GL_TEXTURE_EXTERNAL_OES, the target SurfaceTexture uses. Linear
        // filtering and edge clamping keep sampling inside the frame.
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        textureId = texture[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        // Direct buffer in native byte order at 4 bytes per float, as client-side vertex arrays
        // require. The rewind moves the position back to 0 so GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).rewind();
        return buffer;
    }

    /** A window surface on the given Surface (preview texture or encoder input), or null when EGL refuses it. */
    public EGLSurface createWindowSurface(Surface surface) {
        try {
            EGLSurface window = EGL14.eglCreateWindowSurface(display, config, surface, new int[]{EGL14.EGL_NONE}, 0);
            // eglCreateWindowSurface reports failure with EGL_NO_SURFACE and can throw for an
            // unusable Surface. Both cases become null.
            return window == null || window.equals(EGL14.EGL_NO_SURFACE) ? null : window;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void releaseSurface(EGLSurface surface) {
        // Switching to the pbuffer first means the surface being destroyed is no longer current on
        // this thread.
        EGL14.eglMakeCurrent(display, pbuffer, pbuffer, context);
        EGL14.eglDestroySurface(display, surface);
    }

    /**
     * Draws the camera texture (texMatrix from the SurfaceTexture, texCoords the rotated/cropped corners) into
     * target at width x height; with ptsNs sets the frame's presentation time, with readback copies the RGBA
     * pixels into it. False when the surface cannot be made current or swapped.
     */
    public boolean drawFrame(EGLSurface target, int width, int height, float[] texMatrix, float[] texCoords, Long ptsNs, ByteBuffer readback) {
        // Each draw makes its own target current, because consecutive draws may go to different
        // surfaces (preview, then encoder).
        if (!EGL14.eglMakeCurrent(display, target, target, context)) {
            return false;
        }
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPos");
        int coordinate = GLES20.glGetAttribLocation(program, "aTex");
        GLES20.glEnableVertexAttribArray(position);
        // A stride of 8 bytes means two floats per vertex. texCoords is read as four x,y pairs in
        // QUAD's corner order, so it must hold eight values.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, floats(QUAD));
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 8, floats(texCoords));
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTex"), 1, false, texMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // Four strip vertices make two triangles that cover the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        if (readback != null) {
            // Pixels are read before the swap, from the frame just drawn. Rewinding lets one
            // buffer be reused, and it needs width*height*4 bytes, e.g. 1280x720 needs 3,686,400.
            readback.rewind();
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, readback);
        }
        // The timestamp must be set before eglSwapBuffers so the encoder stamps this frame with
        // it.
        if (ptsNs != null) {
            EGLExt.eglPresentationTimeANDROID(display, target, ptsNs);
        }
        return EGL14.eglSwapBuffers(display, target);
    }

    public void release() {
        // The context must be unbound before it and the pbuffer are destroyed. After eglTerminate,
        // nothing in this object is usable.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, pbuffer);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(display);
    }
}
