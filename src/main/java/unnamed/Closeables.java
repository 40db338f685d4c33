package unnamed;

/**
 * kotlin-stdlib's closeFinally under several names, and the two slot markers of a state flow. (Area
 * members of this grab-bag name are listed in its requests.)
 */
public final class Closeables {
    /** A state flow slot with no waiting collector. */
    public static final Object slotNone = new Object() {
        @Override
        public String toString() {
            return "NONE";
        }
    };

    /** A state flow slot with an update not yet taken by its collector. */
    public static final Object slotPending = new Object() {
        @Override
        public String toString() {
            return "PENDING";
        }
    };

    private Closeables() {
    }

    /** The framebuffer that draws currently go to (BufferingSink). */
    public static FrameBuffer focusedBuffer;

    /** Directs draws to the buffer at that size (GlUtil.focusFramebuffer); a size below 1 fails. */
    public static void configureBuffer(FrameBuffer buffer, int width, int height) throws SinkException {
        if (width < 1 || height < 1) {
            throw new SinkException("Invalid viewport " + width + "x" + height);
        }
        buffer.width = width;
        buffer.height = height;
        buffer.cleared = false;
        focusedBuffer = buffer;
    }

    /** Clears the focused buffer for the next draw (GlUtil.clearFocusedBuffers). */
    public static void releaseOutput() {
        FrameBuffer buffer = focusedBuffer;
        if (buffer != null) {
            buffer.cleared = true;
        }
    }

    /**
     * ISO-BMFF sniff (media3 Sniffer, media area): the input must start with an ftyp box whose major or a compatible
     * brand is an MP4/QuickTime/3GP brand, or "heic" when acceptHeic. Only peeks.
     */
    public static boolean sniff(DataSource input, boolean acceptHeic) {
        byte[] header = new byte[8];
        if (!input.peekFully(header, 0, 8, true)) {
            return false;
        }
        ByteReader box = new ByteReader(header);
        long size = box.readUnsignedInt();
        if (box.readInt() != 0x66747970 || size < 16 || size > 4096) {
            return false;
        }
        byte[] brands = new byte[(int) size - 8];
        if (!input.peekFully(brands, 0, brands.length, true)) {
            return false;
        }
        for (int i = 0; i + 4 <= brands.length; i += 4) {
            if (i == 4) {
                continue; // minor version
            }
            String brand = new String(brands, i, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
            if (brand.equals("heic") ? acceptHeic : brand.matches("isom|iso[2-9]|mp4[12]|avc1|M4[AVP] |qt  |3g[p2][4-6a-z]|mif1|msf1|dash")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs a data-store transform step (media area; kotlinx withContext's role for DataStoreUpdateCoroutine): the
     * block runs on the caller's thread with the caller's continuation; the context is not switched.
     */
    public static Object runWithContext(kotlin.coroutines.CoroutineContext context, kotlin.jvm.functions.Function1 block, Object continuation) {
        return block.invoke(continuation);
    }

    /** SafeParcelWriter: starts a field (or, with id 20293, an object) of unknown length; returns where its data starts. */
    public static int beginHeader(android.os.Parcel parcel, int id) {
        parcel.writeInt(id | 0xFFFF0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** SafeParcelWriter: the header of a field of known size. */
    public static void writeHeader(android.os.Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(id | 0xFFFF0000);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(size << 16 | id);
        }
    }

    /** SafeParcelWriter: back-fills the length of what was written since beginHeader. */
    public static void finishHeader(android.os.Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** SafeParcelWriter: a parcelable field; a null value writes nothing. */
    public static void writeParcelable(android.os.Parcel parcel, int id, android.os.Parcelable value, int flags) {
        if (value == null) {
            return;
        }
        int start = beginHeader(parcel, id);
        value.writeToParcel(parcel, flags);
        finishHeader(parcel, start);
    }

    /**
     * Focuses a placeholderWidth x placeholderHeight pbuffer on the display with the current context
     * (GlUtil.focusPlaceholderEglSurface), so the width x height output surface can be released.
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

    /** Destroys an EGL surface (GlUtil.destroyEglSurface); a null surface is ignored. */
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
