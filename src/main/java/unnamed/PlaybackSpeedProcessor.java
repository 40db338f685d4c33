package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * Feeds audio to sonicAudioProcessor and changes its speed whenever speedProvider reports a new value at the
 * current frame offset.
 */
public final class PlaybackSpeedProcessor implements AudioEffect {
    public boolean ended;
    public AudioFormat inputFormat;
    public boolean inputEnded;
    public long frameOffset;
    public AudioFormat outputFormat;
    public AudioFormat activeFormat;
    public float speed;
    public final boolean skipSilenceEnabled;
    public final LongArrayQueue sampler;
    public final ArrayDeque queue;
    public final PlayoutTimeMapper skipper;
    /**
     * Guards activeFormat, queue and sampler. The same lock is handed to sonicAudioProcessor.
     */
    public final Object lock = new Object();
    public final SonicAudioProcessor sonicAudioProcessor = new SonicAudioProcessor(this.lock);
    public final SpeedProvider speedProvider;

    public PlaybackSpeedProcessor(SpeedProvider speedProvider, boolean skipSilenceEnabled) {
        this.inputFormat = AudioFormat.NOT_SET;
        this.outputFormat = AudioFormat.NOT_SET;
        this.activeFormat = AudioFormat.NOT_SET;
        this.speedProvider = speedProvider;
        this.skipper = new PlayoutTimeMapper(speedProvider);
        this.sampler = new LongArrayQueue();
        this.queue = new ArrayDeque();
        this.speed = 1.0f;
        this.skipSilenceEnabled = skipSilenceEnabled;
    }

    /**
     * Splits the duration into segments that end where SpeedProviderUtil.getNextSpeedChangeSamplePosition reports the next change. A result of
     * -1, or one past the end, clamps the segment to the end. Each segment's frames are added to
     * scaledFrames.
     */
    public static void countScaledFrames(int sampleRateHz, long durationUs, SpeedProvider speedProvider) {
        long sampleRate = sampleRateHz;
        long frameCount = Defaults.scaleLong(durationUs, sampleRate, 1000000L, RoundingMode.HALF_EVEN);
        Preconditions.checkArgument(speedProvider != null);
        Preconditions.checkArgument(sampleRateHz > 0);
        Preconditions.checkArgument(frameCount >= 0);
        long scaledFrames = 0;
        long segmentEnd;
        for (long segmentStart = 0; segmentStart < frameCount; segmentStart = segmentEnd) {
            segmentEnd = SpeedProviderUtil.getNextSpeedChangeSamplePosition(sampleRateHz, segmentStart, speedProvider);
            if (segmentEnd == -1 || segmentEnd > frameCount) {
                segmentEnd = frameCount;
            }
            Preconditions.checkArgument(segmentStart >= 0);
            Preconditions.checkArgument(sampleRateHz > 0);
            float speed = speedProvider.getSpeed(SampleTime.sampleCountToDurationUs(sampleRateHz, segmentStart));
            float rate = sampleRateHz;
            float resamplingRate = rate / rate * speed;
            double speedRate = speed / speed;
            // String.valueOf gives the float's short decimal form, for example "1.1", instead of
            // its full binary expansion.
            BigDecimal bigResamplingRate = new BigDecimal(String.valueOf(resamplingRate));
            BigDecimal length = BigDecimal.valueOf(segmentEnd - segmentStart);
            if (speedRate > 1.00001f || speedRate < 0.99999f) {
                length = length.divide(BigDecimal.valueOf(speedRate), RoundingMode.HALF_EVEN);
            }
            long frames;
            // At speed 1 the segment length is kept. Otherwise it is length / speed rounded to
            // whole frames, minus a floor correction. For example, 48000 frames at 48000 Hz and
            // speed 2 gives 24000 − 0 = 24000.
            if (resamplingRate == 1.0f) {
                frames = length.longValueExact();
            } else {
                long framesAfterResampling = length.divide(bigResamplingRate, RoundingMode.HALF_EVEN).longValueExact();
                BigDecimal bigSampleRate = BigDecimal.valueOf(sampleRate);
                BigDecimal samplingPeriod = length.divide(bigSampleRate, 20, RoundingMode.HALF_EVEN);
                BigDecimal resampledRate = bigSampleRate.divide(bigResamplingRate, 20, RoundingMode.HALF_EVEN);
                frames = framesAfterResampling - samplingPeriod.multiply(resampledRate.subtract(resampledRate.setScale(0, RoundingMode.FLOOR)))
                        .setScale(0, RoundingMode.FLOOR).longValueExact();
            }
            scaledFrames += frames;
        }
        SampleTime.sampleCountToDurationUs(sampleRateHz, scaledFrames);
    }

    @Override
    public final boolean isActive() {
        // Active once configure() has produced an output format other than NOT_SET.
        return !this.outputFormat.equals(AudioFormat.NOT_SET);
    }

    @Override
    public final boolean isEnded() {
        // Ended only after end of input was signalled and the sink reports it has drained.
        return this.inputEnded && this.sonicAudioProcessor.isEnded();
    }

    @Override
    public final ByteBuffer getOutput() {
        return this.sonicAudioProcessor.getOutput();
    }

    @Override
    public final AudioFormat configure(AudioFormat inputFormat) throws AudioProcessingException {
        // The output format is whatever the sonic processor derives from the input.
        this.inputFormat = inputFormat;
        AudioFormat outputFormat = this.sonicAudioProcessor.configure(inputFormat);
        this.outputFormat = outputFormat;
        return outputFormat;
    }

    @Override
    public final void queueEndOfStream() {
        // The ended flag keeps the sonic processor from being told about end of stream twice.
        this.inputEnded = true;
        if (!this.ended) {
            this.sonicAudioProcessor.queueEndOfStream();
            this.ended = true;
        }
    }

    @Override
    public final void flush(FlushRequest flushRequest) {
        // Flush: under the lock, adopts the pending input format, flushes the sonic processor and restarts
        // frameOffset from flushRequest.positionOffsetUs. That position goes through skipper.getMediaDurationUs
        // when skipSilenceEnabled.
        this.inputEnded = false;
        this.frameOffset = 0L;
        this.ended = false;
        synchronized (this.lock) {
            this.activeFormat = this.inputFormat;
            this.sonicAudioProcessor.flush(flushRequest);
            maybeRequeue();
            long positionOffsetUs = flushRequest.positionOffsetUs;
            long positionUs = this.skipSilenceEnabled ? this.skipper.getMediaDurationUs(positionOffsetUs) : positionOffsetUs;
            this.frameOffset = SampleTime.durationUsToSampleCount(this.activeFormat.sampleRate, positionUs);
        }
    }

    @Override
    public final void queueInput(ByteBuffer byteBuffer) {
        float speed;
        long nextChangeFrame;
        AudioFormat format;
        // Only the format snapshot is read under the lock; the rest of the call runs outside it.
        synchronized (this.lock) {
            format = this.activeFormat;
        }
        Preconditions.checkArgument(this.frameOffset >= 0);
        Preconditions.checkArgument(format.sampleRate > 0);
        // Speed at the current frame, and the frame of the next change (-1 when there is none).
        speed = this.speedProvider.getSpeed(SampleTime.sampleCountToDurationUs(format.sampleRate, this.frameOffset));
        nextChangeFrame = SpeedProviderUtil.getNextSpeedChangeSamplePosition(format.sampleRate, this.frameOffset, this.speedProvider);
        // On a speed change, both sonic parameters are set, the sonic processor is flushed and ended is
        // cleared, so end of stream can be signalled again.
        if (speed != this.speed) {
            this.speed = speed;
            synchronized (this.sonicAudioProcessor.lock) {
                Sonic sonic = this.sonicAudioProcessor.sonic;
                sonic.getClass();
                Preconditions.checkArgument(speed > 0.0f);
                if (sonic.speed != speed) {
                    sonic.speed = speed;
                    sonic.parametersChanged = true;
                }
            }
            synchronized (this.sonicAudioProcessor.lock) {
                Sonic sonic = this.sonicAudioProcessor.sonic;
                sonic.getClass();
                Preconditions.checkArgument(speed > 0.0f);
                if (sonic.pitch != speed) {
                    sonic.pitch = speed;
                    sonic.parametersChanged = true;
                }
            }
            this.sonicAudioProcessor.flush(FlushRequest.DEFAULT);
            this.ended = false;
        }
        int limit = byteBuffer.limit();
        int bytesToBoundary;
        // Limits input so this call stops exactly at the change frame. With the change at 1000,
        // offset 900 and 4-byte frames, at most 400 bytes are passed.
        if (nextChangeFrame != -1) {
            bytesToBoundary = (int) ((nextChangeFrame - this.frameOffset) * format.bytesPerFrame);
            ((Buffer) byteBuffer).limit(Math.min(limit, byteBuffer.position() + bytesToBoundary));
        } else {
            bytesToBoundary = -1;
        }
        long startPosition = byteBuffer.position();
        this.sonicAudioProcessor.queueInput(byteBuffer);
        // If everything up to the boundary was consumed, the sonic processor's stream is ended there. The
        // next call then applies the new speed.
        if (bytesToBoundary != -1 && byteBuffer.position() - startPosition == bytesToBoundary) {
            this.sonicAudioProcessor.queueEndOfStream();
            this.ended = true;
        }
        // The sonic processor must take whole frames; frameOffset advances in frames. The caller's original
        // limit is restored afterwards.
        long bytesQueued = byteBuffer.position() - startPosition;
        long bytesPerFrame = format.bytesPerFrame;
        Preconditions.checkState("A frame was not queued completely.", bytesQueued % bytesPerFrame == 0);
        this.frameOffset += bytesQueued / bytesPerFrame;
        ((Buffer) byteBuffer).limit(limit);
    }

    @Override
    public final long getDurationAfterProcessorApplied(long durationUs) {
        // With skip silence enabled the value is returned unchanged; otherwise it is mapped
        // through SpeedProviderUtil.getDurationAfterSpeedProviderApplied with the speed provider.
        if (this.skipSilenceEnabled) {
            return durationUs;
        }
        return SpeedProviderUtil.getDurationAfterSpeedProviderApplied(this.speedProvider, durationUs);
    }

    public final void maybeRequeue() {
        // Nothing happens while the format rate is -1 or the queue is empty.
        synchronized (this.lock) {
            if (this.activeFormat.sampleRate != -1) {
                if (this.queue.isEmpty()) {
                    return;
                }
                long timeUs = this.sampler.remove();
                if (this.queue.remove() == null) {
                    countScaledFrames(this.activeFormat.sampleRate, timeUs, this.speedProvider);
                    throw null;
                }
                throw new ClassCastException();
            }
        }
    }

    @Override
    public final void reset() {
        // Flushes first, then clears formats, sampler state and queue under the lock, and restores
        // speed 1.0.
        flush(FlushRequest.DEFAULT);
        this.inputFormat = AudioFormat.NOT_SET;
        this.outputFormat = AudioFormat.NOT_SET;
        synchronized (this.lock) {
            this.activeFormat = AudioFormat.NOT_SET;
            this.sampler.headIndex = 0;
            this.sampler.tailIndex = -1;
            this.sampler.size = 0;
            this.queue.clear();
        }
        this.speed = 1.0f;
        this.frameOffset = 0L;
        this.ended = false;
        this.sonicAudioProcessor.reset();
    }
}
