package unnamed;

/** Base of an FLV tag payload reader (media3 TagPayloadReader): writes one track's samples to output. */
public abstract class TagPayloadReader {
    public final TrackOutput output;

    protected TagPayloadReader(TrackOutput output) {
        this.output = output;
    }
}
