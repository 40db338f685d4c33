package unnamed;

import java.io.IOException;

/**
 * Reads a container from a DataSource into an ExtractorOutput (media3 Extractor). read returns 0 to continue,
 * -1 at the end of input, 1 when the caller must seek to seekPosition.position.
 */
public interface Extractor {
    boolean sniff(DataSource input) throws IOException;

    void init(ExtractorOutput output);

    int read(DataSource input, PositionHolder seekPosition) throws IOException;

    void seek(long position, long timeUs);

    void release();
}
