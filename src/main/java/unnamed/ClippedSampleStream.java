package unnamed;

/**
 * Wraps an upstream stream and cuts reads off at the sample queue's end time. It also adjusts
 * encoder delay and padding on any format it passes on.
 */
public final class ClippedSampleStream implements SampleStream {
    public boolean sentEos;
    public final SampleQueue sampleQueue;
    public final SampleStream upstream;

    public ClippedSampleStream(SampleQueue sampleQueue, SampleStream upstream) {
        this.sampleQueue = sampleQueue;
        this.upstream = upstream;
    }

    @Override
    public final int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags) {
        SampleQueue sampleQueue = this.sampleQueue;
        // An empty sample queue blocks reads and skips entirely, and upstream is not consulted.
        if (sampleQueue.isEmpty()) {
            return -3;
        }
        // Once sentEos is set, every later read repeats -4 with flag 4 without reaching upstream.
        if (this.sentEos) {
            buffer.flags = 4;
            return -4;
        }
        // Captured before the upstream read, so it reflects the queue before this sample.
        long lastReadTimeUs = sampleQueue.lastReadTimeUs();
        int readData = this.upstream.readData(formatHolder, buffer, readFlags);
        long pendingSeekUs = sampleQueue.pendingSeekUs;
        // A pending seek stays set through -3 results and is cleared by the first read that
        // returns anything else.
        if (pendingSeekUs != Defaults.TIME_UNSET && readData != -3) {
            sampleQueue.pendingSeekUs = Defaults.TIME_UNSET;
        }
        if (readData == -5) {
            long startTimeUs = sampleQueue.startTimeUs;
            long endTimeUs = sampleQueue.endTimeUs;
            VideoFormat videoFormat = (VideoFormat) formatHolder.format;
            videoFormat.getClass();
            int encoderPadding = videoFormat.encoderPadding;
            int encoderDelay = videoFormat.encoderDelay;
            if (encoderDelay != 0 || encoderPadding != 0) {
                // keep the padding only at the edges that are not clipped
                if (startTimeUs != 0) {
                    encoderDelay = 0;
                }
                // An end time of Defaults.TIME_END_OF_SOURCE means no end clip, as the end check below also
                // treats it, so trailing padding survives.
                if (endTimeUs != Defaults.TIME_END_OF_SOURCE) {
                    encoderPadding = 0;
                }
                ImageBuilder buildUpon = videoFormat.buildUpon();
                buildUpon.encoderDelay = encoderDelay;
                buildUpon.encoderPadding = encoderPadding;
                formatHolder.format = new VideoFormat(buildUpon);
            }
            return -5;
        }
        long endTimeUs = sampleQueue.endTimeUs;
        // The upstream result passes through unchanged except in two cases, which become one final
        // -4. The first is a -4 buffer at or past endTimeUs. The second is -3 while lastReadTimeUs
        // is Defaults.TIME_END_OF_SOURCE and the buffer is not waiting for keys.
        if (endTimeUs == Defaults.TIME_END_OF_SOURCE || ((readData != -4 || buffer.timeUs < endTimeUs) && (readData != -3 || lastReadTimeUs != Defaults.TIME_END_OF_SOURCE || buffer.waitingForKeys))) {
            return readData;
        }
        // Clearing drops the sample that crossed the end, so none of its data is delivered.
        buffer.clear();
        buffer.flags = 4;
        this.sentEos = true;
        return -4;
    }

    @Override
    public final void maybeThrowError() {
        this.upstream.maybeThrowError();
    }

    @Override
    public final boolean isReady() {
        return !this.sampleQueue.isEmpty() && this.upstream.isReady();
    }

    @Override
    public final int skipData(long positionUs) {
        return this.sampleQueue.isEmpty() ? -3 : this.upstream.skipData(positionUs);
    }
}
