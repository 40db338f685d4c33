package unnamed;

/** Builder of a VideoFormat (media3 Format.Builder); unset sizes are -1. */
public final class ImageBuilder {
    public int width = -1;
    public int height = -1;
    public String sampleMimeType;
    public ColorSpec colorInfo;
}
