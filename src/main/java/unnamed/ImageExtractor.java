/*
 * Extractor for single-image files of two kinds chosen by type: type 1 builds a WebP inner
 * extractor, any other type an AVIF one. sniff reads 4-byte values from the peek window as
 * unsigned ints and compares them with fixed constants, one sequence for type 0 and another for
 * other types. seek, read and init forward to the inner SingleImageExtractor for every type, and
 * the 4-byte reader is reused for each check.
 */
package unnamed;

public final class ImageExtractor implements Extractor {
    public final ByteReader buffer;
    public final SingleImageExtractor extractor;
    public final int type;

    public ImageExtractor(int type) {
        this.type = type;
        // Any type other than 1 takes this branch and gets the AVIF extractor.
        if (type != 1) {
            this.buffer = new ByteReader(4);
            this.extractor = new SingleImageExtractor("image/avif", -1, -1);
            return;
        }
        this.buffer = new ByteReader(4);
        this.extractor = new SingleImageExtractor("image/webp", -1, -1);
    }

    private final void onStart() {
        switch (this.type) {
            case 0:
                return;
            default:
                return;
        }
    }

    private final void onStop() {
        switch (this.type) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean sniff(DataSource input) {
        switch (this.type) {
            case 0:
                DataSource extractorInput = input;
                // Skips 4 bytes of the peek window before the first check; only if that value
                // matches is a second 4-byte value peeked and compared.
                extractorInput.advancePeekPosition(4, false);
                // The reader is reset before each peek so readUnsignedInt parses the bytes just
                // copied into its array.
                this.buffer.reset(4);
                extractorInput.peekFully(this.buffer.data, 0, 4, false);
                if (this.buffer.readUnsignedInt() == 1718909296) {
                    this.buffer.reset(4);
                    extractorInput.peekFully(this.buffer.data, 0, 4, false);
                    if (this.buffer.readUnsignedInt() == 1635150182) {
                        return true;
                    }
                }
                return false;
            default:
                // Checks the first 4 bytes, skips 4 more, then checks the next 4; a mismatch on
                // the first check returns false without reading further.
                this.buffer.reset(4);
                DataSource extractorInput2 = input;
                extractorInput2.peekFully(this.buffer.data, 0, 4, false);
                if (this.buffer.readUnsignedInt() != 1380533830) {
                    return false;
                }
                extractorInput2.advancePeekPosition(4, false);
                this.buffer.reset(4);
                extractorInput2.peekFully(this.buffer.data, 0, 4, false);
                return this.buffer.readUnsignedInt() == 1464156752;
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        // Both branches forward to the same inner extractor, so type only matters for construction
        // and sniffing.
        switch (this.type) {
            case 0:
                this.extractor.seek(position, timeUs);
                return;
            default:
                this.extractor.seek(position, timeUs);
                return;
        }
    }

    @Override
    public final int read(DataSource input, PositionHolder seekPosition) {
        switch (this.type) {
            case 0:
                return this.extractor.read(input, seekPosition);
            default:
                return this.extractor.read(input, seekPosition);
        }
    }

    @Override
    public final void init(ExtractorOutput output) {
        switch (this.type) {
            case 0:
                this.extractor.init(output);
                return;
            default:
                this.extractor.init(output);
                return;
        }
    }

    @Override
    public final void release() {
        switch (this.type) {
            case 0:
                return;
            default:
                return;
        }
    }
}
