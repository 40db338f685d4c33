package unnamed;

/**
 * Reads a whole image file as one sample (media3 SingleSampleExtractor): one image track (type 4) with the given
 * mime, no seeking, and the file's bytes as one key-frame sample at time 0.
 */
public final class SingleImageExtractor implements Extractor {
    public final String mimeType;
    public final int signature;
    public final int signatureLength;
    private ExtractorOutput output;
    private TrackOutput track;
    private int state;
    private int size;

    public SingleImageExtractor(String mimeType, int signature, int signatureLength) {
        this.mimeType = mimeType;
        this.signature = signature;
        this.signatureLength = signatureLength;
    }

    @Override
    public boolean sniff(DataSource input) {
        return true;
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public int read(DataSource input, PositionHolder seekPosition) {
        if (state == 0) {
            track = output.track(1024, 4);
            ImageBuilder builder = new ImageBuilder();
            builder.sampleMimeType = mimeType;
            track.format(builder.build());
            output.endTracks();
            output.seekMap(new UnseekableMap(Defaults.TIME_UNSET));
            state = 1;
        }
        if (state == 2) {
            return -1;
        }
        int n = track.sampleData(input, 1024, true);
        if (n != -1) {
            size += n;
            return 0;
        }
        track.sampleMetadata(0, 1, size, 0);
        state = 2;
        return -1;
    }

    @Override
    public void seek(long position, long timeUs) {
        if (position == 0) {
            state = track == null ? 0 : 1;
            size = 0;
        }
    }

    @Override
    public void release() {
    }
}
