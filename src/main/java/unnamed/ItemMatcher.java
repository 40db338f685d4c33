/*
 * Scores a CodecInfo against a requested VideoFormat as 1 or 0, with mode choosing the test.
 */
package unnamed;

import android.content.Context;

public final class ItemMatcher implements CodecScorer {
    public final int mode;
    public final Context context;
    public final VideoFormat request;

    public ItemMatcher(Context context, VideoFormat format, int mode) {
        this.mode = mode;
        this.context = context;
        this.request = format;
    }

    @Override
    public final int matches(Object obj) {
        CodecInfo codecInfo = (CodecInfo) obj;
        // Mode 0 needs a matching or alternative mime type plus profile, level and bit-depth
        // support; any other mode uses supportsFormat.
        switch (mode) {
            case 0: {
                String mimeType = codecInfo.mimeType;
                return (mimeType.equals(request.sampleMimeType) || mimeType.equals(CodecLookup.alternativeMimeType(request))) && codecInfo.supportsProfileAndLevel(context, request, false) && codecInfo.supportsBitDepth(request) ? 1 : 0;
            }
            default:
                return codecInfo.supportsFormat(context, request) ? 1 : 0;
        }
    }
}
