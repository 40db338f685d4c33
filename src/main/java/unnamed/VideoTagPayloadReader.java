/*
 * Holds state for reading video tag payloads into a TrackOutput: sequence and frame flags plus two
 * scratch readers, one built from NAL_START_CODE and one of 4.
 */
package unnamed;

public final class VideoTagPayloadReader extends TagPayloadReader {
    public int sequenceState;
    public boolean hasOutput;
    public boolean hasKeyframe;
    public int frameType;
    public final ByteReader spsScratch = new ByteReader(NalUnitUtil.NAL_START_CODE);
    public final ByteReader nalLengthScratch = new ByteReader(4);

    public VideoTagPayloadReader(TrackOutput trackOutput) {
        super(trackOutput);
    }
}
