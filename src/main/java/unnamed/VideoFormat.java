/*
 * Holds an immutable snapshot of format values copied from an ImageBuilder. buildUpon copies them
 * back into a fresh builder, so a changed format is made by editing that builder and constructing
 * a new VideoFormat.
 */
package unnamed;

/** A media format (media3 Format): sample MIME type, size and colour, built with an ImageBuilder. */
public final class VideoFormat {
    public final int width;
    public final int height;
    public final String sampleMimeType;
    public final ColorSpec colorInfo;
    // Audio, track and container values (media3 Format).
    public final String id;
    public final int sampleRate;
    public final int channelCount;
    public final int encoderDelay;
    public final int encoderPadding;
    public final int selectionFlags;
    public final java.util.List<byte[]> initializationData;
    public final Menu metadata;

    /**
     * Fields are copied by reference, so the initialization data list and the metadata are the
     * builder's own objects, and later changes to those objects show in this format.
     */
    public VideoFormat(ImageBuilder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.sampleMimeType = builder.sampleMimeType;
        this.colorInfo = builder.colorInfo;
        this.id = builder.id;
        this.sampleRate = builder.sampleRate;
        this.channelCount = builder.channelCount;
        this.encoderDelay = builder.encoderDelay;
        this.encoderPadding = builder.encoderPadding;
        this.selectionFlags = builder.selectionFlags;
        this.initializationData = builder.initializationData;
        this.metadata = builder.metadata;
    }

    /** A builder holding this format's values. */
    public ImageBuilder buildUpon() {
        // Round trip: new VideoFormat(f.buildUpon()) has the same values as f, with the list and
        // metadata objects shared rather than duplicated.
        ImageBuilder builder = new ImageBuilder();
        builder.width = width;
        builder.height = height;
        builder.sampleMimeType = sampleMimeType;
        builder.colorInfo = colorInfo;
        builder.id = id;
        builder.sampleRate = sampleRate;
        builder.channelCount = channelCount;
        builder.encoderDelay = encoderDelay;
        builder.encoderPadding = encoderPadding;
        builder.selectionFlags = selectionFlags;
        builder.initializationData = initializationData;
        builder.metadata = metadata;
        return builder;
    }

    @Override
    public String toString() {
        // Colour, encoder delay and padding, selection flags, initialization data and metadata are
        // left out of the text.
        return "Format(" + id + ", " + sampleMimeType + ", [" + width + ", " + height + "], [" + channelCount + ", " + sampleRate + "])";
    }
}
