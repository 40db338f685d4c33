package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An audio processor (media3 AudioProcessor): configure with an input format, queue PCM
 * input, take output, queue end of stream; flush between streams, reset to release.
 */
public interface AudioEffect {
    ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

    /** The output format for inputFormat, or AudioFormat.NOT_SET when the processor does nothing for it. */
    AudioFormat configure(AudioFormat inputFormat) throws AudioProcessingException;

    boolean isActive();

    void queueInput(ByteBuffer input);

    void queueEndOfStream();

    ByteBuffer getOutput();

    boolean isEnded();

    void flush(FlushRequest flushRequest);

    void reset();

    /** How long a stream of durationUs lasts after this processor. */
    default long getDurationAfterProcessorApplied(long durationUs) {
        return durationUs;
    }
}
