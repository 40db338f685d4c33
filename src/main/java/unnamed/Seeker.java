package unnamed;

/** Seeking inside an Ogg stream (media3 OggSeeker): read gives -(granule + 2) for a pending seek, else -1. */
public interface Seeker {
    PositionMap createSeekMap();

    long read(DataSource input);

    void startSeek(long timeUs);
}
