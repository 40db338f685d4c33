package unnamed;

/** What a video's metadata says: display size, duration, whether it has audio, and the source's byte size. */
public final class VideoInfo {
    public final int width;
    public final int height;
    public final long durationMs;
    public final boolean hasAudio;
    public final long sourceBytes;

    public VideoInfo(int width, int height, long durationMs, boolean hasAudio, long sourceBytes) {
        this.width = width;
        this.height = height;
        this.durationMs = durationMs;
        this.hasAudio = hasAudio;
        this.sourceBytes = sourceBytes;
    }
}
