/*
 * Records frames drawn through EGL into an H.264 file. The constructor refuses an existing path,
 * picks and configures a surface-input encoder, wraps its input surface in an EGL window surface,
 * starts the codec, then creates the Muxer and FrameWriter, undoing earlier steps when a later one
 * fails. drain moves encoded buffers into the muxer, adding the track when the output format
 * arrives and, at end of stream, polling up to two seconds for the last buffer.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class VideoEncoder {
    public final EglHelper eglHelper;
    public final MediaCodec encoder;
    public final File outputFile;
    public final String path;
    public final Surface inputSurface;
    public final EGLSurface eglSurface;
    public final MediaCodec.BufferInfo bufferInfo;
    public final Muxer muxer;
    public final FrameWriter writer;
    public final long maxDurationNs;
    public final VideoSettings settings;
    public final long frameIntervalNs;
    public ByteBuffer thumbnailBuffer;
    public long lastDrawNs;
    public long firstFrameNs;

    public VideoEncoder(String path, VideoSettings settings, int maxDurationMs, EglHelper eglHelper, Runnable onAudioFailure) throws IOException, EncodingException {

        this.path = path;
        this.settings = settings;
        // Duration is given in milliseconds and kept in nanoseconds (compared with frame times), so 5 gives 5,000,000 ns.
        this.maxDurationNs = 1000000L * (long)maxDurationMs;
        this.lastDrawNs = -1L;
        this.firstFrameNs = -1L;
        this.eglHelper = eglHelper;
        this.outputFile = new File(this.path);
        // Integer division gives the frame spacing: 30 fps yields 33,333,333 ns; a frame rate of 0
        // throws ArithmeticException before any codec exists.
        this.frameIntervalNs = 1000000000L / (long)this.settings.frameRate;
        this.bufferInfo = new MediaCodec.BufferInfo();
        // This check runs before any codec exists, so it needs no cleanup; it is also why a failed
        // writer setup below deletes the file.
        if (this.outputFile.exists()) {
            throw new EncodingException("arguments");
        }

        File parent = this.outputFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }

        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodec codec = null;
        // first try with an explicit profile and level, then without
        for (boolean useProfile : new boolean[]{true, false}) {
            // Width and height are both settings.size, so frames are square.
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", this.settings.size, this.settings.size);
            // The surface color format means frames arrive through the input surface rather than
            // input buffers.
            format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger("bitrate", this.settings.bitrate);
            format.setInteger("frame-rate", this.settings.frameRate);
            // A key frame is requested every second.
            format.setInteger("i-frame-interval", 1);
            format.setInteger("color-standard", MediaFormat.COLOR_STANDARD_BT709);
            format.setInteger("color-transfer", MediaFormat.COLOR_TRANSFER_SDR_VIDEO);
            format.setInteger("color-range", MediaFormat.COLOR_RANGE_LIMITED);
            if (useProfile) {
                format.setInteger("profile", MediaCodecInfo.CodecProfileLevel.AVCProfileMain);
                format.setInteger("level", MediaCodecInfo.CodecProfileLevel.AVCLevel31);
            }

            String codecName = codecList.findEncoderForFormat(format);
            if (codecName == null) {
                continue;
            }
            MediaCodec candidate = MediaCodec.createByCodecName(codecName);

            try {
                // A configure failure releases the candidate before the next format is tried, so
                // no codec instance is left allocated.
                candidate.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (Exception e) {
                candidate.release();
                continue;
            }
            codec = candidate;
            break;
        }

        if (codec == null) {
            throw new EncodingException("unavailable");
        }

        this.encoder = codec;

        // The input surface has to be created after configure and before start.
        this.inputSurface = this.encoder.createInputSurface();
        EGLSurface surface = this.eglHelper.createWindowSurface(this.inputSurface);
        // eglSurface is not yet assigned, so the input surface and codec are released directly
        // rather than through releaseResources.
        if (surface == null) {
            this.inputSurface.release();
            this.encoder.release();
            throw new EncodingException("failed");
        }
        this.eglSurface = surface;

        // The codec is started only once the EGL surface exists, so a surface failure needs no
        // stop. A failed start releases the surfaces and the codec.
        try {
            this.encoder.start();
        } catch (RuntimeException e) {
            this.releaseResources();
            throw e;
        }

        Muxer createdMuxer;
        try {
            createdMuxer = new Muxer(this.path);
        } catch (Exception e) {
            // Any muxer failure is rethrown as the same EncodingException used for an existing
            // path.
            this.releaseResources();
            throw new EncodingException("arguments");
        }
        this.muxer = createdMuxer;

        FrameWriter createdWriter;
        try {
            createdWriter = new FrameWriter(this.settings, this.muxer, onAudioFailure);
        } catch (EncodingException e) {
            this.releaseResources();
            // Deleting the output file lets a later attempt with the same path pass the existence
            // check.
            this.muxer.close();
            this.outputFile.delete();
            throw e;
        }

        this.writer = createdWriter;
    }

    /**
     * Releases the EGL surface that renders into the input surface, then the codec, then the input
     * surface. Errors from the EGL release and the IllegalStateException from stopping a codec
     * that never started are swallowed so the rest is still released.
     */
    public final void releaseResources() {
        MediaCodec encoder = this.encoder;

        try {
            this.eglHelper.releaseSurface(this.eglSurface);
        } catch (Exception ex) {

        }

        try {
            encoder.stop();
        } catch (IllegalStateException ex) {

        }

        encoder.release();
        this.inputSurface.release();
    }

    public final void drain(boolean endOfStream) {
        MediaCodec encoder = this.encoder;
        if (endOfStream) {
            encoder.signalEndOfInputStream();
        }

        // The final drain gets two seconds (2,000,000,000 ns) for the end-of-stream buffer to
        // appear.
        long deadline = System.nanoTime() + 2000000000L;

        while(true) {
            long timeoutUs;
            // A 10 ms wait is used only at end of stream; a regular drain never blocks and returns
            // as soon as no output is ready.
            if (endOfStream) {
                timeoutUs = 10000L;
            } else {
                timeoutUs = 0L;
            }

            int index = encoder.dequeueOutputBuffer(this.bufferInfo, timeoutUs);
            // No output available yet.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (endOfStream && System.nanoTime() <= deadline) {
                    continue;
                }
                return;
            }

            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = encoder.getOutputFormat();
                // The track is added when the codec reports its output format, which comes before
                // the first encoded buffer.
                this.muxer.addTrack(true, format);
                continue;
            }

            // Other negative status codes carry no data and are skipped.
            if (index < 0) {
                continue;
            }

            ByteBuffer output = encoder.getOutputBuffer(index);
            if (output != null) {
                this.muxer.writeSample(true, output, this.bufferInfo);
            }

            // The buffer goes back to the codec whether or not it was written; false means nothing
            // is rendered to a surface.
            encoder.releaseOutputBuffer(index, false);
            // Nothing more is drained after the end-of-stream buffer.
            if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return;
            }
        }
    }
}
