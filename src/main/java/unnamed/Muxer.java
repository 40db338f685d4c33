package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The MP4 muxer of one recording, shared by the video encoder (camera thread) and the audio writer (its own
 * thread). It starts once the video track and, when audio is recorded, the audio track are known; samples
 * arriving before are kept until then. Times are written relative to startTimeUs (the first frame, µs).
 */
public final class Muxer {
    public final MediaMuxer muxer;
    public long startTimeUs;
    public int sampleCount;
    public boolean expectAudio;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean started;
    private final List<Object[]> waiting = new ArrayList<>();

    public Muxer(String path) throws IOException {
        this.muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public synchronized void addTrack(boolean video, MediaFormat format) {
        if (video) {
            videoTrack = muxer.addTrack(format);
        } else {
            audioTrack = muxer.addTrack(format);
        }
        if (!started && videoTrack >= 0 && (audioTrack >= 0 || !expectAudio)) {
            muxer.start();
            started = true;
            for (Object[] sample : waiting) {
                write((Boolean) sample[0], ByteBuffer.wrap((byte[]) sample[1]), (MediaCodec.BufferInfo) sample[2]);
            }
            waiting.clear();
        }
    }

    /** Writes one encoded sample (codec config buffers are skipped: the track format carries them). */
    public synchronized void writeSample(boolean video, ByteBuffer data, MediaCodec.BufferInfo info) {
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0 || info.size == 0) {
            return;
        }
        MediaCodec.BufferInfo copy = new MediaCodec.BufferInfo();
        copy.set(0, info.size, info.presentationTimeUs, info.flags);
        byte[] bytes = new byte[info.size];
        data.position(info.offset);
        data.get(bytes);
        if (started) {
            write(video, ByteBuffer.wrap(bytes), copy);
        } else {
            waiting.add(new Object[]{video, bytes, copy});
        }
    }

    private void write(boolean video, ByteBuffer data, MediaCodec.BufferInfo info) {
        info.presentationTimeUs -= startTimeUs;
        if (info.presentationTimeUs < 0) {
            return;
        }
        muxer.writeSampleData(video ? videoTrack : audioTrack, data, info);
        if (!video) {
            sampleCount++;
        }
    }

    /** Stops and releases the muxer; false when it never started or stopping failed (the file is unusable). */
    public synchronized boolean finish() {
        boolean ok = started;
        try {
            if (started) {
                muxer.stop();
            }
        } catch (RuntimeException e) {
            ok = false;
        }
        close();
        return ok;
    }

    public synchronized void close() {
        try {
            muxer.release();
        } catch (RuntimeException e) {
        }
    }
}
