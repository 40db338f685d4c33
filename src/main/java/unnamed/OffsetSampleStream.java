/*
 * Wraps a SampleStream and shifts its timing by a fixed offset and timeline. Read sample times are
 * adjusted after the inner read, and skip positions are adjusted before delegation. Readiness and
 * error checks pass straight through.
 */
package unnamed;

public final class OffsetSampleStream implements SampleStream {

    public final SampleStream inner;
    public final MediaTimeInfo timeline;
    public final long offsetUs;

    public OffsetSampleStream(SampleStream inner, MediaTimeInfo timeline, long offsetUs) {
        this.inner = inner;
        this.timeline = timeline;
        this.offsetUs = offsetUs;
    }

    @Override
    public final int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags) {
        int result = inner.readData(formatHolder, buffer, readFlags);
        // The timestamp is rewritten only for a -4 result without buffer flag 4. Other results
        // leave the buffer untouched, and the result code is returned unchanged.
        if (result == -4 && !buffer.hasFlag(4)) {
            buffer.timeUs = TimeOffsets.adjustReadTime(buffer.timeUs, timeline, offsetUs);
        }
        return result;
    }

    @Override
    public final void maybeThrowError() {
        inner.maybeThrowError();
    }

    @Override
    public final boolean isReady() {
        return inner.isReady();
    }

    @Override
    public final int skipData(long positionUs) {
        // The inner stream receives the adjusted position, and its skipped count is returned as
        // is.
        positionUs = TimeOffsets.adjustSkipPosition(positionUs, timeline, offsetUs);
        return inner.skipData(positionUs);
    }
}
