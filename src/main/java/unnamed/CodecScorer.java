package unnamed;

/** Scores a decoder for a format (media3 Util.getDecoderInfosSortedByFormatSupport's scorer): higher first. */
public interface CodecScorer {
    int matches(Object codec);
}
