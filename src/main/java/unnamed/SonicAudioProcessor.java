package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * A speed/pitch audio processor for 16-bit PCM (media3 SonicAudioProcessor). b is the lock its users share, c the
 * time-scaling core whose speed d and pitch e they set; new values take effect at the next flush.
 */
public final class SonicAudioProcessor implements AudioEffect {
    public final Object b;
    public final Sonic c = new Sonic();
    private AudioFormat format = AudioFormat.NOT_SET;
    private boolean inputEnded;
    private ByteBuffer output = EMPTY_BUFFER;

    public SonicAudioProcessor(Object lock) {
        this.b = lock;
    }

    @Override
    public AudioFormat configure(AudioFormat inputFormat) throws AudioProcessingException {
        if (inputFormat.encoding != 2) {
            throw new AudioProcessingException(inputFormat);
        }
        format = inputFormat;
        synchronized (b) {
            c.channels = inputFormat.channelCount;
            c.j = true;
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
        int frames = shorts.remaining() / c.channels;
        short[] samples = new short[frames * c.channels];
        shorts.get(samples);
        input.position(input.position() + samples.length * 2);
        synchronized (b) {
            c.queueInput(samples, frames);
        }
    }

    @Override
    public void queueEndOfStream() {
        synchronized (b) {
            c.finish();
        }
        inputEnded = true;
    }

    @Override
    public ByteBuffer getOutput() {
        synchronized (b) {
            if (c.outputFrames > 0) {
                short[] samples = new short[c.outputFrames * c.channels];
                int frames = c.takeOutput(samples, c.outputFrames);
                ByteBuffer buffer = ByteBuffer.allocateDirect(frames * c.channels * 2).order(ByteOrder.nativeOrder());
                buffer.asShortBuffer().put(samples, 0, frames * c.channels);
                output = buffer;
            }
        }
        ByteBuffer result = output;
        output = EMPTY_BUFFER;
        return result;
    }

    @Override
    public boolean isEnded() {
        synchronized (b) {
            return inputEnded && c.outputFrames == 0 && output == EMPTY_BUFFER;
        }
    }

    @Override
    public void flush(FlushRequest flushRequest) {
        synchronized (b) {
            c.flush();
        }
        output = EMPTY_BUFFER;
        inputEnded = false;
    }

    @Override
    public void reset() {
        synchronized (b) {
            c.flush();
            c.d = 1.0f;
            c.e = 1.0f;
        }
        format = AudioFormat.NOT_SET;
        output = EMPTY_BUFFER;
        inputEnded = false;
    }
}
