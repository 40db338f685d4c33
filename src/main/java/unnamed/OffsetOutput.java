/*
 * Forwards tracks and endTracks unchanged to the wrapped output. It wraps the seek map so that
 * byte positions found while reading an embedded stream become positions in the outer input again.
 */
package unnamed;

/** An extractor output for a stream embedded at offset: its seek map's positions are shifted by +offset. */
public final class OffsetOutput implements ExtractorOutput {
    private final long offset;
    private final ExtractorOutput output;

    public OffsetOutput(long offset, ExtractorOutput output) {
        this.offset = offset;
        this.output = output;
    }

    @Override
    public TrackOutput track(int id, int type) {
        return output.track(id, type);
    }

    @Override
    public void endTracks() {
        output.endTracks();
    }

    @Override
    public void seekMap(PositionMap seekMap) {
        output.seekMap(new PositionMap() {
            @Override
            public boolean isSeekable() {
                return seekMap.isSeekable();
            }

            @Override
            public long getDurationUs() {
                return seekMap.getDurationUs();
            }

            @Override
            public SeekPoints getSeekPoints(long timeUs) {
                SeekPoints points = seekMap.getSeekPoints(timeUs);
                // Only positions are shifted and times are kept, the reverse of OffsetInput's
                // -offset. Example: a point at 2000000 µs and position 300 with offset 1000
                // becomes 2000000 µs and position 1300.
                return new SeekPoints(new SeekPoint(points.first.timeUs, points.first.position + offset),
                        new SeekPoint(points.second.timeUs, points.second.position + offset));
            }
        });
    }
}
