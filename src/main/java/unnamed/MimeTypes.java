/*
 * Maps a MIME type string to a numeric track type. It goes first by the top-level part and then,
 * for anything else, by a fixed list of application subtypes that carry text or metadata.
 */
package unnamed;

/** MIME type helpers (media3 MimeTypes). */
public final class MimeTypes {
    private MimeTypes() {
    }

    /** The track type of a MIME type: 1 audio, 2 video, 3 text, 4 image, 5 metadata, -1 unknown. */
    public static int getTrackType(String mimeType) {
        if (mimeType == null) {
            return -1;
        }
        // The top-level part is the text before the first slash, e.g. "audio/mp4a-latm" gives
        // "audio". With no slash, or a slash at index 0, the whole string is used.
        String top = mimeType.indexOf('/') > 0 ? mimeType.substring(0, mimeType.indexOf('/')) : mimeType;
        switch (top) {
            case "audio":
                return 1;
            case "video":
                return 2;
            case "text":
                return 3;
            case "image":
                return 4;
            default:
                // Matching here and above is exact and case-sensitive, so "Application/id3" falls
                // to -1 unless it was lower-cased first, e.g. by MimeTypeNames.normalize.
                switch (mimeType) {
                    case "application/x-subrip":
                    case "application/ttml+xml":
                    case "application/x-quicktime-tx3g":
                    case "application/x-mp4-vtt":
                    case "application/x-mp4-cea-608":
                    case "application/cea-608":
                    case "application/cea-708":
                    case "application/dvbsubs":
                    case "application/pgs":
                    case "application/vobsub":
                        return 3;
                    case "application/id3":
                    case "application/x-emsg":
                    case "application/x-scte35":
                    case "application/x-icy":
                        return 5;
                    default:
                        return -1;
                }
        }
    }
}
