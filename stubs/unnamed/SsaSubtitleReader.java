// Stand-in for the media library's SSA/ASS subtitle decoder, which no served package provides and which would outgrow
// its one caller (PreviewCodec.createSubtitleDecoder): it is made for its format, and decodes nothing.
package unnamed;

import java.util.List;

public final class SsaSubtitleReader implements CueBoxParser {
    public final List initializationData;

    public SsaSubtitleReader(List initializationData) {
        this.initializationData = initializationData;
    }

    @Override
    public void parseSubtitles(byte[] bytes, int offset, int length, SubtitleInput info, ValueConsumer consumer) {
        throw new UnsupportedOperationException("SSA/ASS subtitles are not decoded in this build");
    }
}
