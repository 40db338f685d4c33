package unnamed;

/** Parses the subtitle cues in a sample's bytes and hands them to the consumer. */
public interface CueBoxParser {
    void parseSubtitles(byte[] bytes, int offset, int length, SubtitleInput info, ValueConsumer consumer);
}
