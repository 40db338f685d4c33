package unnamed;

/** Sizes of a decoded image: the decoded size and the displayed size after rotation. */
public final class ImageMetadata {
    public int decodedWidth;
    public int decodedHeight;
    public int width;
    public int height;
    public int rotationDegrees;
}
