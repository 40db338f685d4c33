package unnamed;

/** Builder of a VideoFormat (media3 Format.Builder); unset sizes are -1. */
public final class ImageBuilder {
    public int width = -1;
    public int height = -1;
    public String sampleMimeType;
    public ColorSpec colorInfo;
    public String id;
    public int sampleRate = -1;
    public int channelCount = -1;
    public int encoderDelay;
    public int encoderPadding;
    public int selectionFlags;
    public java.util.List<byte[]> initializationData = java.util.Collections.emptyList();
    public Menu metadata;

    /** Builds the format (LogFormat.attachFormat's step). */
    public VideoFormat build() {
        return new VideoFormat(this);
    }
}
