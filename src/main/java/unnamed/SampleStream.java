package unnamed;

/**
 * A stream of samples for a renderer (media3 SampleStream). readData returns -5 with a
 * format in the holder, -4 with a sample (or end of stream, flag 4) in the buffer, or -3 when nothing is ready.
 */
public interface SampleStream {
    int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags);

    void maybeThrowError();

    boolean isReady();

    int skipData(long positionUs);
}
