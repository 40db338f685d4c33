package unnamed;

/**
 * A media track format (media3 Format) with the fields ModuleScheduler reads: o sample MIME
 * type, v width, w height, A rotation degrees, E colour info, G channel count, H sample rate.
 */
public final class TrackFormat {
    public String o;
    public int v = -1;
    public int w = -1;
    public int A;
    public Object E;
    public int G = -1;
    public int H = -1;
}
