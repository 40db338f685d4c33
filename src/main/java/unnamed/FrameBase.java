package unnamed;

/** An ID3 frame (media3 Id3Frame): its four-character id. */
public abstract class FrameBase implements MetadataEntry {
    public final String id;

    protected FrameBase(String id) {
        this.id = id;
    }
}
