// Stand-in for media3's MediaCodecInfo (AAR-only): the decoder/encoder a codec configuration names, over
// android.media.MediaCodecInfo's capabilities when known.
package unnamed;

import android.content.Context;
import android.media.MediaCodecInfo;

public class CodecInfo {
    public final String name;
    public final String mimeType;
    public final MediaCodecInfo.CodecCapabilities capabilities;

    public CodecInfo(String name, String mimeType, MediaCodecInfo.CodecCapabilities capabilities) {
        this.name = name;
        this.mimeType = mimeType;
        this.capabilities = capabilities;
    }

    /** Profile and level are not carried by the project's formats, so any is taken as supported. */
    public boolean supportsProfileAndLevel(Context context, VideoFormat format, boolean isAlternative) {
        return true;
    }

    /** Bit depth is not carried by the project's formats, so 8 bits are assumed. */
    public boolean supportsBitDepth(VideoFormat format) {
        return true;
    }

    /** The mime type matches and, for video with a known size, the decoder supports that size. */
    public boolean supportsFormat(Context context, VideoFormat format) {
        if (!mimeType.equals(format.sampleMimeType) && !mimeType.equals(CodecLookup.alternativeMimeType(format))) {
            return false;
        }
        if (format.width <= 0 || format.height <= 0 || capabilities == null || capabilities.getVideoCapabilities() == null) {
            return true;
        }
        return capabilities.getVideoCapabilities().isSizeSupported(format.width, format.height);
    }
}
