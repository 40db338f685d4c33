package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * A speed/pitch audio processor for 16-bit PCM (media3 SonicAudioProcessor). lock is the lock its users share, sonic the
 * time-scaling core whose speed and pitch they set; new values take effect at the next flush.
 */
public final class SonicAudioProcessor implements AudioEffect {
    public final Object lock;
    public final Sonic sonic = new Sonic();
    private AudioFormat format = AudioFormat.NOT_SET;
    private boolean inputEnded;
    private ByteBuffer output = EMPTY_BUFFER;

    public SonicAudioProcessor(Object lock) {
        this.lock = lock;
    }

    @Override
    public AudioFormat configure(AudioFormat inputFormat) throws AudioProcessingException {
        if (inputFormat.encoding != android.media.AudioFormat.ENCODING_PCM_16BIT) {
            throw new AudioProcessingException(inputFormat);
        }
        format = inputFormat;
        synchronized (lock) {
            sonic.channels = inputFormat.channelCount;
            sonic.parametersChanged = true;
        }
        return inputFormat;
    }

    @Override
    public boolean isActive() {
        return format != AudioFormat.NOT_SET;
    }

    @Override
    public void queueInput(ByteBuffer input) {
        ShortBuffer shorts = input.order(ByteOrder.nativeOrder()).asShortBuffer();
        int frames = shorts.remaining() / sonic.channels;
        short[] samples = new short[frames * sonic.channels];
        shorts.get(samples);
        input.position(input.position() + samples.length * 2);
        synchronized (lock) {
            sonic.queueInput(samples, frames);
        }
    }

    @Override
    public void queueEndOfStream() {
        synchronized (lock) {
            sonic.finish();
        }
        inputEnded = true;
    }

    @Override
    public ByteBuffer getOutput() {
        synchronized (lock) {
            if (sonic.outputFrames > 0) {
                short[] samples = new short[sonic.outputFrames * sonic.channels];
                int frames = sonic.takeOutput(samples, sonic.outputFrames);
                ByteBuffer buffer = ByteBuffer.allocateDirect(frames * sonic.channels * 2).order(ByteOrder.nativeOrder());
                buffer.asShortBuffer().put(samples, 0, frames * sonic.channels);
                output = buffer;
            }
        }
        ByteBuffer result = output;
        output = EMPTY_BUFFER;
        return result;
    }

    @Override
    public boolean isEnded() {
        synchronized (lock) {
            return inputEnded && sonic.outputFrames == 0 && output == EMPTY_BUFFER;
        }
    }

    @Override
    public void flush(FlushRequest flushRequest) {
        synchronized (lock) {
            sonic.flush();
        }
        output = EMPTY_BUFFER;
        inputEnded = false;
    }

    @Override
    public void reset() {
        synchronized (lock) {
            sonic.flush();
            sonic.speed = 1.0f;
            sonic.pitch = 1.0f;
        }
        format = AudioFormat.NOT_SET;
        output = EMPTY_BUFFER;
        inputEnded = false;
    }
}
