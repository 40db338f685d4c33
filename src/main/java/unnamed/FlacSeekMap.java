/*
 * Maps seek times to byte positions using a FLAC seek table, whose entries hold sample numbers and
 * byte offsets from the first frame. getSeekPoints turns a time into a sample index, finds the
 * table entry at or before it, and returns that point with the next one, or the same point twice.
 * Seeking is reported only when the track has a seek table.
 */
package unnamed;

/** Seek map from a FLAC seek table (media3 FlacSeekTableSeekMap); offsets count from the first frame. */
public final class FlacSeekMap implements PositionMap {
    public final Track track;
    public final long firstFrameOffset;
    public final int kind;

    public FlacSeekMap(Track track, long firstFrameOffset, int kind) {
        this.track = track;
        this.firstFrameOffset = firstFrameOffset;
        this.kind = kind;
    }

    @Override
    public boolean isSeekable() {
        return track.seekTable != null;
    }

    @Override
    public long getDurationUs() {
        return track.getDurationUs();
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        long[] samples = track.seekTable.positions;
        // The time becomes a sample number clamped to 0..totalSamples-1; e.g. 2,000,000 us at
        // 44100 Hz gives sample 88200.
        long sample = Math.max(0, Math.min(timeUs * track.sampleRate / 1_000_000L, track.totalSamples - 1));
        int index = Defaults.binarySearchFloor(samples, sample, true);
        SeekPoint point = pointAt(index < 0 ? 0 : index);
        // An exact time match or the last table entry gives one point; otherwise the pair brackets
        // the target.
        if (point.timeUs == timeUs || index + 1 >= samples.length) {
            return new SeekPoints(point, point);
        }
        return new SeekPoints(point, pointAt(index + 1));
    }

    private SeekPoint pointAt(int index) {
        // Converts the entry back to microseconds and shifts the offset by where the first frame
        // starts.
        return new SeekPoint(track.seekTable.positions[index] * 1_000_000L / track.sampleRate,
                firstFrameOffset + track.seekTable.offsets[index]);
    }
}
