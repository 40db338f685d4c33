package unnamed;

/**
 * The recording recipe Dart sends with "open" and "compose" (read by AadBuilder.fromRecipe): frame rate, the minimum short
 * side of the camera output, the square output side, bitrate, front-lens mirroring and the longest recording.
 */
public final class VideoSettings {
    public final int frameRate;
    public final int resolution;
    public final int size;
    public final int bitrate;
    public final boolean mirror;
    public final int maxDurationMs;

    public VideoSettings(int frameRate, int resolution, int size, int bitrate, boolean mirror, int maxDurationMs) {
        this.frameRate = frameRate;
        this.resolution = resolution;
        this.size = size;
        this.bitrate = bitrate;
        this.mirror = mirror;
        this.maxDurationMs = maxDurationMs;
    }
}
