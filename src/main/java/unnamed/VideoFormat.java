package unnamed;

/** A media format (media3 Format): sample MIME type, size and colour, built with an ImageBuilder. */
public final class VideoFormat {
    public final int width;
    public final int height;
    public final String sampleMimeType;
    public final ColorSpec colorInfo;

    public VideoFormat(ImageBuilder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.sampleMimeType = builder.sampleMimeType;
        this.colorInfo = builder.colorInfo;
    }

    /** A builder holding this format's values. */
    public ImageBuilder buildUpon() {
        ImageBuilder builder = new ImageBuilder();
        builder.width = width;
        builder.height = height;
        builder.sampleMimeType = sampleMimeType;
        builder.colorInfo = colorInfo;
        return builder;
    }
}
