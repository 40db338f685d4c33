package unnamed;

/**
 * A media track format (media3 Format) with the fields ModuleScheduler reads: sample MIME
 * type, width, height, rotation degrees, colour info, channel count and sample rate.
 */
public final class TrackFormat {
    public String sampleMimeType;
    public int width = -1;
    public int height = -1;
    public int rotationDegrees;
    public Object colorInfo;
    public int channelCount = -1;
    public int sampleRate = -1;
}
