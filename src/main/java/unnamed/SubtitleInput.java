package unnamed;

/** Options for parsing one subtitle sample (media3 SubtitleParser.OutputOptions): the start time cues are kept from, in µs. */
public final class SubtitleInput {
    public final long startTimeUs;

    public SubtitleInput(long startTimeUs) {
        this.startTimeUs = startTimeUs;
    }
}
