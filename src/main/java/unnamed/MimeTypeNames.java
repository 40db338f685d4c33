package unnamed;

import java.util.Locale;

/** MIME type names (media3 MimeTypes). */
public final class MimeTypeNames {
    private MimeTypeNames() {
    }

    /** Lower-cases a MIME type so equal types compare equal; null stays null. */
    public static String normalize(String mimeType) {
        return mimeType == null ? null : mimeType.toLowerCase(Locale.ROOT);
    }
}
