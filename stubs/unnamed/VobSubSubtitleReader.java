// Stand-in for the media library's VobSub subtitle decoder, which no served package provides and which would outgrow
// its one caller (PreviewCodec.createSubtitleDecoder): it is made for its format, and decodes nothing.
package unnamed;

import java.util.List;

public final class VobSubSubtitleReader implements CueBoxParser {
    public final List initializationData;

    public VobSubSubtitleReader(List initializationData) {
        this.initializationData = initializationData;
    }

    @Override
    public void parseSubtitles(byte[] bytes, int offset, int length, SubtitleInput info, ValueConsumer consumer) {
        throw new UnsupportedOperationException("VobSub subtitles are not decoded in this build");
    }
}
