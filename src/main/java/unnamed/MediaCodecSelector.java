package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import java.util.ArrayList;
import java.util.List;

/** Chooses decoders for a mime type from the device's codec list (media3 MediaCodecSelector.DEFAULT). */
public final class MediaCodecSelector {
    /** The device's decoders for mimeType, in the platform's order. */
    public List<CodecInfo> getDecoderInfos(String mimeType) {
        List<CodecInfo> result = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    result.add(new CodecInfo(info.getName(), mimeType, info.getCapabilitiesForType(type)));
                }
            }
        }
        return result;
    }
}
