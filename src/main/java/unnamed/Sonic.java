package unnamed;

import java.util.Arrays;

/**
 * The time-scaling core of SonicAudioProcessor over interleaved 16-bit PCM (media3 Sonic's role). speed and pitch are its parameters,
 * parametersChanged says new values wait for the next flush. It resamples by linear interpolation at rate speed, so a
 * stream lasts 1/speed as long with its pitch scaled by speed: exactly Sonic's result when speed and pitch are equal, as PlaybackSpeedProcessor
 * always sets them; pitch-preserving time stretching (speed != pitch) is not implemented.
 */
public final class Sonic {
    public float speed = 1.0f;
    public float pitch = 1.0f;
    public boolean parametersChanged;
    public int channels = 1;
    private short[] input = new short[0];
    private int inputFrames;
    private double position;
    private short[] output = new short[0];
    public int outputFrames;

    public void queueInput(short[] samples, int frames) {
        input = ensure(input, (inputFrames + frames) * channels);
        System.arraycopy(samples, 0, input, inputFrames * channels, frames * channels);
        inputFrames += frames;
        process(false);
    }

    /** Ends the stream: the frames held back for interpolation are output too. */
    public void finish() {
        process(true);
    }

    private void process(boolean last) {
        double rate = speed;
        while (position + (last ? 0 : 1) < inputFrames) {
            int index = (int) position;
            double fraction = position - index;
            int nextIndex = Math.min(index + 1, inputFrames - 1);
            output = ensure(output, (outputFrames + 1) * channels);
            for (int c = 0; c < channels; c++) {
                double a = input[index * channels + c];
                double b = input[nextIndex * channels + c];
                output[outputFrames * channels + c] = (short) Math.round(a + (b - a) * fraction);
            }
            outputFrames++;
            position += rate;
        }
        int consumed = Math.min((int) position, inputFrames);
        System.arraycopy(input, consumed * channels, input, 0, (inputFrames - consumed) * channels);
        inputFrames -= consumed;
        position -= consumed;
    }

    /** Moves up to maxFrames output frames into target; returns the frames moved. */
    public int takeOutput(short[] target, int maxFrames) {
        int frames = Math.min(maxFrames, outputFrames);
        System.arraycopy(output, 0, target, 0, frames * channels);
        System.arraycopy(output, frames * channels, output, 0, (outputFrames - frames) * channels);
        outputFrames -= frames;
        return frames;
    }

    public void flush() {
        inputFrames = 0;
        outputFrames = 0;
        position = 0;
        parametersChanged = false;
    }

    private static short[] ensure(short[] array, int size) {
        return array.length >= size ? array : Arrays.copyOf(array, Math.max(size, array.length * 2));
    }
}
