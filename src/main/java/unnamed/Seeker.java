package unnamed;

/** Seeking inside an Ogg stream (media3 OggSeeker): readChunk gives -(granule + 2) for a pending seek, else -1. */
public interface Seeker {
    PositionMap getDataSource();

    long readChunk(DataSource input);

    void seekToTime(long timeUs);
}
