package unnamed;

/**
 * The MP4 (ISO-BMFF) extractor HeifExtractor hands a motion photo's video to (media3 Mp4Extractor). Only its sniff
 * is here: MP4 box parsing (moov/trak/stbl sample tables) is not part of the project, so read publishes no tracks
 * and an unseekable map, and ends.
 */
public final class SampleExtractor implements Extractor {
    /** No subtitle parsing: subtitle tracks would pass through unparsed. */
    public static final Object DEFAULT_FACTORY = new Object();

    public final Object subtitleParserFactory;
    public final int flags;
    private ExtractorOutput output;

    public SampleExtractor(Object subtitleParserFactory, int flags) {
        this.subtitleParserFactory = subtitleParserFactory;
        this.flags = flags;
    }

    @Override
    public boolean sniff(DataSource input) {
        return Sniffer.sniff(input, false);
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public int read(DataSource input, PositionHolder seekPosition) {
        output.endTracks();
        output.seekMap(new UnseekableMap(Defaults.TIME_UNSET));
        return -1;
    }

    @Override
    public void seek(long position, long timeUs) {
    }

    @Override
    public void release() {
    }
}
