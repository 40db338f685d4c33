package unnamed;

/**
 * A loader that loads in sequence (media3 SequenceableLoader).
 * Long.MIN_VALUE means end of source.
 */
public interface SequenceableLoader {
    boolean isLoading();

    long getNextLoadPositionUs();

    boolean continueLoading(LoadingInfo loadingInfo);

    long getBufferedPositionUs();

    void reevaluateBuffer(long positionUs);
}
