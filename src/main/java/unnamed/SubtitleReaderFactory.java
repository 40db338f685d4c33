package unnamed;

/** Makes the subtitle decoder for a format (media3 SubtitleParser.Factory). */
public interface SubtitleReaderFactory {
    CueBoxParser createSubtitleDecoder(VideoFormat format);

    boolean supportsMimeType(VideoFormat format);

    /** 1: a sample's cues replace the earlier ones; 2: they are merged with them. */
    int getCueType(VideoFormat format);
}
