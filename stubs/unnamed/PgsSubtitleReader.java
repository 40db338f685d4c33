// Stand-in for the media library's PGS subtitle decoder, which no served package provides and which would outgrow
// its one caller (PreviewCodec.createSubtitleDecoder): it is made for its format, and decodes nothing.
package unnamed;


public final class PgsSubtitleReader implements CueBoxParser {
    public final int kind;

    public PgsSubtitleReader(int kind) {
        this.kind = kind;
    }

    @Override
    public void parseSubtitles(byte[] bytes, int offset, int length, SubtitleInput info, ValueConsumer consumer) {
        throw new UnsupportedOperationException("PGS subtitles are not decoded in this build");
    }
}
