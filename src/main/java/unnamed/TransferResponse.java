package unnamed;

/** The outcome figures of a video preparation (a transformer's export result). */
public final class TransferResponse {
    public final long durationMs;
    public final long fileSizeBytes;

    public TransferResponse(long durationMs, long fileSizeBytes) {
        this.durationMs = durationMs;
        this.fileSizeBytes = fileSizeBytes;
    }
}
