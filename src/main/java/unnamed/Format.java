package unnamed;

/** An AVI stream header (media3 AviStreamHeaderChunk): stream type, scale/rate (frame rate = rate/scale) and length in frames (timescale). */
public final class Format {
    public final int streamType;
    public final int scale;
    public final int rate;
    public final int timescale;

    public Format(int streamType, int scale, int rate, int timescale) {
        this.streamType = streamType;
        this.scale = scale;
        this.rate = rate;
        this.timescale = timescale;
    }

    /** 1 audio ('auds'), 2 video ('vids'), 3 text ('txts'), -1 other. */
    public int type() {
        switch (streamType) {
            case 0x73647561:
                return 1;
            case 0x73646976:
                return 2;
            case 0x73747874:
                return 3;
            default:
                return -1;
        }
    }
}
