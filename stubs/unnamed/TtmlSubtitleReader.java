// Stand-in for the media library's TTML subtitle decoder, which no served package provides and which would outgrow
// its one caller (PreviewCodec.createSubtitleDecoder): it is made for its format, and decodes nothing.
package unnamed;


public final class TtmlSubtitleReader implements CueBoxParser {

    @Override
    public void parseSubtitles(byte[] bytes, int offset, int length, SubtitleInput info, ValueConsumer consumer) {
        throw new UnsupportedOperationException("TTML subtitles are not decoded in this build");
    }
}
