/*
 * Records microphone audio for a video: the constructor sets up an AAC encoder and a 16-bit mono
 * AudioRecord and starts a worker thread. That thread reads PCM into encoder input buffers, stamps
 * each buffer from the count of samples queued, and passes encoded output and the format change to
 * the muxer. stop() makes the thread queue an empty end-of-stream buffer, waits for it and then
 * releases both devices, so stop must run after construction succeeded.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import java.nio.ByteBuffer;

/**
 * The audio side of a recording: microphone PCM (44.1 kHz mono) through an AAC encoder into the muxer's audio
 * track, on its own thread. A failure while recording posts onFailure to the creating (camera) thread; level
 * is the last chunk's peak, 0..1, for progress events.
 */
public final class FrameWriter implements Runnable {
    private static final int RATE = 44100;

    public final Muxer muxer;
    public final Runnable onFailure;
    public final Handler handler;
    public final MediaCodec codec;
    public final AudioRecord record;
    public final Thread thread;
    public volatile float level;
    private volatile boolean stopping;

    public FrameWriter(VideoSettings settings, Muxer muxer, Runnable onFailure) throws EncodingException {
        this.muxer = muxer;
        this.onFailure = onFailure;
        // Bound to the constructing thread's Looper, so that thread needs one; onFailure runs
        // there.
        this.handler = new Handler(Looper.myLooper());
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4096);
        String name = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(format);
        MediaCodec created = null;
        try {
            // If no encoder matched, a null name fails here and is reported as "unavailable".
            created = MediaCodec.createByCodecName(name);
            created.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            if (created != null) {
                created.release();
            }
            throw new EncodingException("unavailable");
        }
        this.codec = created;
        int minBuffer = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audio = null;
        try {
            // Buffer is twice the larger of the minimum size and 8192 bytes; a constructor failure
            // leaves audio null.
            audio = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minBuffer, 8192) * 2);
        } catch (RuntimeException e) {
        }
        // On a microphone that cannot start, both the recorder and the already configured encoder
        // are released before throwing.
        if (audio == null || audio.getState() != AudioRecord.STATE_INITIALIZED) {
            if (audio != null) {
                audio.release();
            }
            codec.release();
            throw new EncodingException("failed");
        }
        this.record = audio;
        muxer.expectAudio = true;
        codec.start();
        record.startRecording();
        thread = new Thread(this, "ComonCamera-audio");
        thread.start();
    }

    @Override
    public void run() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        byte[] pcm = new byte[2048];
        long startNs = System.nanoTime();
        long frames = 0;
        boolean endQueued = false;
        long endDeadline = 0;
        try {
            while (true) {
                if (!endQueued) {
                    int input = codec.dequeueInputBuffer(10000);
                    if (input >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(input);
                        // The stopping flag is sampled once per input buffer; when set, this
                        // buffer carries no samples and is flagged end of stream.
                        endQueued = stopping;
                        // The length is capped by both buffers and rounded down to even (& ~1), so
                        // only whole 16-bit samples are read.
                        int read = endQueued ? 0 : record.read(pcm, 0, Math.min(pcm.length, buffer.remaining()) & ~1);
                        if (read < 0) {
                            throw new IllegalStateException("AudioRecord.read " + read);
                        }
                        int peak = 0;
                        for (int i = 0; i + 1 < read; i += 2) {
                            // Bytes are little-endian; 0x00,0x80 gives -32768, whose absolute
                            // value 32768 makes the level clamp to 1.
                            peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
                        }
                        level = Math.min(1f, peak / 32767f);
                        buffer.put(pcm, 0, read);
                        // Timestamp is start plus samples so far over the rate, in microseconds;
                        // after 44100 samples it is start + 1 s.
                        codec.queueInputBuffer(input, 0, read, (startNs + frames * 1000000000L / RATE) / 1000,
                                endQueued ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        // Mono 16-bit means two bytes per sample.
                        frames += read / 2;
                        // After the last input, output gets one more second before the thread
                        // gives up.
                        endDeadline = System.nanoTime() + 1000000000L;
                        // A device read blocks until the samples exist; never run ahead of the clock.
                        long aheadNs = startNs + frames * 1000000000L / RATE - System.nanoTime();
                        if (aheadNs > 0) {
                            // The wait is split into whole milliseconds and the leftover
                            // nanoseconds.
                            Thread.sleep(aheadNs / 1000000, (int) (aheadNs % 1000000));
                        }
                    }
                }
                // Output is polled without waiting while recording, and with a 10 ms wait once the
                // end is queued.
                int output = codec.dequeueOutputBuffer(info, endQueued ? 10000 : 0);
                if (output == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    muxer.addTrack(false, codec.getOutputFormat());
                } else if (output >= 0) {
                    muxer.writeSample(false, codec.getOutputBuffer(output), info);
                    codec.releaseOutputBuffer(output, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return;
                    }
                } else if (endQueued && System.nanoTime() > endDeadline) {
                    return;
                }
            }
        } catch (Exception e) {
            // Errors raised after stop() was called are not reported.
            if (!stopping) {
                handler.post(onFailure);
            }
        }
    }

    /** Ends the audio (end of stream drained, at most about 2 s) and releases the microphone and the encoder. */
    public void stop() {
        stopping = true;
        try {
            // Waits at most 2 s; the devices are released even if the thread is still running.
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            record.stop();
        } catch (RuntimeException e) {
        }
        record.release();
        try {
            codec.stop();
        } catch (RuntimeException e) {
        }
        codec.release();
    }
}
