package unnamed;

/** Colour space, range and transfer of a format (media3 ColorInfo); DEFAULT is sRGB, BT.709 primaries, full range. */
public final class ColorSpec {
    public static final ColorSpec DEFAULT = new ColorSpec(1, 1, 2);

    public final int colorSpace;
    public final int colorRange;
    public final int colorTransfer;

    public ColorSpec(int colorSpace, int colorRange, int colorTransfer) {
        this.colorSpace = colorSpace;
        this.colorRange = colorRange;
        this.colorTransfer = colorTransfer;
    }
}
