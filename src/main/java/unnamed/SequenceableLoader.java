package unnamed;

/** A loader that loads in sequence (media3 SequenceableLoader): buffered/next load positions, continue loading, re-evaluate buffer. */
public interface SequenceableLoader {
    long getBufferedPositionUs();

    long getNextLoadPositionUs();

    boolean continueLoading(LoadingInfo loadingInfo);

    boolean isLoading();

    void reevaluateBuffer(long positionUs);
}
