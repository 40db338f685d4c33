package unnamed;

import java.util.Locale;

/** MIME type helpers (media3 MimeTypes). */
public final class FormatDetector {
    private FormatDetector() {}

    /** Lower-cases the type and maps common aliases to the standard names. */
    public static String normalizeMimeType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        String type = mimeType.toLowerCase(Locale.ROOT);
        switch (type) {
            case "audio/x-flac":
                return "audio/flac";
            case "audio/mp3":
                return "audio/mpeg";
            case "audio/x-wav":
                return "audio/wav";
            default:
                return type;
        }
    }
}
