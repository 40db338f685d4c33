package unnamed;

public final class VideoTagPayloadReader extends TagPayloadReader {
    public int sequenceState;
    public boolean hasOutput;
    public boolean hasKeyframe;
    public int frameType;
    /**
     * Both scratch readers are final fields, allocated once per reader and reused.
     */
    public final BufferReader spsScratch = new BufferReader(so.NAL_START_CODE);
    public final BufferReader nalLengthScratch = new BufferReader(4);

    public VideoTagPayloadReader(TrackOutput trackOutput) {
        super(trackOutput);
    }
}
