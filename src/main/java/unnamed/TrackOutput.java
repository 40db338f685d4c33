package unnamed;

/** Receives one track's format, sample bytes and sample metadata (media3 TrackOutput). */
public interface TrackOutput {
    void format(VideoFormat format);

    /** Takes length bytes from the reader's position. */
    void sampleData(ByteReader data, int length);

    /** Takes up to length bytes from the input; -1 at its end. */
    int sampleData(DataSource input, int length, boolean allowEndOfInput);

    /** Ends a sample of size bytes, the last offset bytes before the newest data belonging to later samples. */
    void sampleMetadata(long timeUs, int flags, int size, int offset);
}
