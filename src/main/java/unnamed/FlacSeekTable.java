package unnamed;

/** A FLAC SEEKTABLE (media3 FlacStreamMetadata.SeekTable): sample number and byte offset of each seek point. */
public final class FlacSeekTable {
    public final long[] positions;
    public final long[] offsets;

    public FlacSeekTable(long[] positions, long[] offsets) {
        this.positions = positions;
        this.offsets = offsets;
    }
}
