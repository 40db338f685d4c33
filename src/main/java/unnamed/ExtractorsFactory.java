package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * Factory for {@link Extractor} instances.
 */
public interface ExtractorsFactory {

    /**
     * Returns an array of {@link Extractor} instances.
     */
    Extractor[] createExtractors();

    /**
     * Returns an array of {@link Extractor} instances for the given {@code uri} and {@code
     * responseHeaders}. By default this is the same as {@link #createExtractors()}.
     */
    default Extractor[] getExtractors(Uri uri, Map responseHeaders) {
        // Implementations that ignore the URI and headers only need to provide createExtractors.
        return createExtractors();
    }

}
