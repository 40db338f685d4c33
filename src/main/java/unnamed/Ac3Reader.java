/*
 * Splits bytes fed in arbitrary chunks into whole AC-3 or E-AC-3 frames with a state machine kept
 * across consume calls: state 0 hunts for the 0x0B 0x77 pair, state 1 gathers the 8-byte header,
 * and state 2 copies the rest of the frame. createTracks must run before consume, because output
 * is used at the first good header. parseHeader sets the frame size and duration, and sends a
 * format to output only when the channels, rate or MIME type change.
 */
package unnamed;

/**
 * Cuts an AC-3 / E-AC-3 elementary stream into sync frames (media3 Ac3Reader + Ac3Util): finds the 0x0B77 sync
 * word, reads the frame header for size, sample rate and channels, publishes the audio format once per change, and
 * writes each frame as one key-frame sample stamped from timeUs.
 */
public final class Ac3Reader {
    private static final int HEADER_SIZE = 8;

    public final String containerMimeType;
    public long timeUs = Defaults.TIME_UNSET;
    private final ByteReader header = new ByteReader(HEADER_SIZE);
    private TrackOutput output;
    private String formatId;
    private VideoFormat format;
    private int state;
    private int bytesRead;
    private int sampleSize;
    private long sampleDurationUs;
    private boolean lastByteWas0B;

    public Ac3Reader(String containerMimeType) {
        this.containerMimeType = containerMimeType;
    }

    /**
     * format and output are kept, so after a reset a format is sent again only if it differs.
     */
    public void reset() {
        state = 0;
        bytesRead = 0;
        lastByteWas0B = false;
        timeUs = Defaults.TIME_UNSET;
    }

    public void createTracks(ExtractorOutput extractorOutput, IdGenerator idGenerator) {
        // The id is generated first so that idString and currentValue read below are the new one.
        idGenerator.generateNextId();
        idGenerator.checkGenerated();
        formatId = idGenerator.idString;
        output = extractorOutput.track(idGenerator.currentValue, 1);
    }

    public void consume(ByteReader data) {
        while (data.bytesLeft() > 0) {
            switch (state) {
                case 0:
                    if (skipToNextSync(data)) {
                        // skipToNextSync consumed the sync bytes, so they are written back into
                        // the header and counted as read.
                        header.data[0] = 0x0B;
                        header.data[1] = 0x77;
                        bytesRead = 2;
                        state = 1;
                    }
                    break;
                case 1:
                    // Copies only what this chunk holds; a header may span several consume calls.
                    int n = Math.min(data.bytesLeft(), HEADER_SIZE - bytesRead);
                    data.readBytes(header.data, bytesRead, n);
                    bytesRead += n;
                    if (bytesRead == HEADER_SIZE) {
                        // On a good header its 8 bytes go to output as the start of the sample,
                        // and bytesRead stays 8 so the body copy counts toward the full frame
                        // size.
                        if (parseHeader()) {
                            header.setPosition(0);
                            output.sampleData(header, HEADER_SIZE);
                            state = 2;
                        } else {
                            state = 0;
                        }
                    }
                    break;
                default:
                    int m = Math.min(data.bytesLeft(), sampleSize - bytesRead);
                    output.sampleData(data, m);
                    bytesRead += m;
                    if (bytesRead == sampleSize) {
                        // Each frame is written as one sample with flag 1, size sampleSize and
                        // offset 0.
                        output.sampleMetadata(timeUs, 1, sampleSize, 0);
                        timeUs += sampleDurationUs;
                        state = 0;
                    }
                    break;
            }
        }
    }

    private boolean skipToNextSync(ByteReader data) {
        while (data.bytesLeft() > 0) {
            // lastByteWas0B carries over between calls, so a 0x0B ending one chunk and a 0x77
            // starting the next still match.
            if (!lastByteWas0B) {
                lastByteWas0B = data.readUnsignedByte() == 0x0B;
                continue;
            }
            int b = data.readUnsignedByte();
            if (b == 0x77) {
                lastByteWas0B = false;
                return true;
            }
            // A repeated 0x0B can begin the pair, e.g. 0B 0B 77 matches on its last two bytes.
            lastByteWas0B = b == 0x0B;
        }
        return false;
    }

    private boolean parseHeader() {
        byte[] h = header.data;
        // The top five bits of byte 5 pick the syntax: above 10 is parsed as E-AC-3, e.g. 16,
        // while 8 is parsed as AC-3.
        boolean eac3 = ((h[5] & 0xF8) >> 3) > 10;
        int fscod = (h[4] & 0xC0) >> 6;
        int frameSize;
        int sampleRate;
        int samples;
        int acmod;
        boolean lfe;
        if (!eac3) {
            // -1 marks a rate code and size code pair that the table rejects.
            frameSize = ModuleScheduler.getAc3SyncframeSize(fscod, h[4] & 0x3F);
            if (frameSize == -1) {
                return false;
            }
            sampleRate = ModuleScheduler.ac3SampleRates[fscod];
            samples = 1536;
            ChunkBuffer bits = new ChunkBuffer(HEADER_SIZE, h);
            // Skips the first 48 bits, then each optional 2-bit field that the acmod value brings
            // in, to reach the LFE flag.
            bits.skipBits(48);
            acmod = bits.readBits(3);
            if ((acmod & 1) != 0 && acmod != 1) {
                bits.skipBits(2);
            }
            if ((acmod & 4) != 0) {
                bits.skipBits(2);
            }
            if (acmod == 2) {
                bits.skipBits(2);
            }
            lfe = bits.readFlag();
        } else {
            // An 11-bit count of 16-bit words minus one, e.g. 0x17F gives (383 + 1) * 2 = 768
            // bytes.
            frameSize = (((h[2] & 7) << 8 | h[3] & 0xFF) + 1) * 2;
            int code = (h[4] & 0x30) >> 4;
            // Rate code 3 takes its rate from the second table, indexed by the next two bits, and
            // always has six blocks.
            if (fscod == 3) {
                sampleRate = ModuleScheduler.ac3SampleRatesHalf[code];
                samples = 256 * 6;
            } else {
                sampleRate = ModuleScheduler.ac3SampleRates[fscod];
                samples = 256 * ModuleScheduler.ac3BlocksPerSyncframe[code];
            }
            acmod = (h[4] & 0x0E) >> 1;
            lfe = (h[4] & 1) != 0;
        }
        // A frame shorter than its header would leave a negative body length for the copy.
        if (frameSize < HEADER_SIZE) {
            return false;
        }
        String mime = eac3 ? "audio/eac3" : "audio/ac3";
        int channelCount = ModuleScheduler.ac3ChannelCounts[acmod] + (lfe ? 1 : 0);
        if (format == null || format.channelCount != channelCount || format.sampleRate != sampleRate || !mime.equals(format.sampleMimeType)) {
            ImageBuilder builder = new ImageBuilder();
            builder.id = formatId;
            builder.sampleMimeType = mime;
            builder.channelCount = channelCount;
            builder.sampleRate = sampleRate;
            format = builder.build();
            output.format(format);
        }
        sampleSize = frameSize;
        // e.g. 1536 samples at 48000 Hz give 32000 us per frame.
        sampleDurationUs = samples * 1_000_000L / sampleRate;
        return true;
    }
}
