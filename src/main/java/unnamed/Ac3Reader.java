package unnamed;

/**
 * Cuts an AC-3 / E-AC-3 elementary stream into sync frames (media3 Ac3Reader + Ac3Util): finds the 0x0B77 sync
 * word, reads the frame header for size, sample rate and channels, publishes the audio format once per change, and
 * writes each frame as one key-frame sample stamped from timeUs.
 */
public final class Ac3Reader {
    private static final int[] SAMPLE_RATES = {48000, 44100, 32000};
    private static final int[] SAMPLE_RATES_HALF = {24000, 22050, 16000};
    private static final int[] CHANNEL_COUNTS = {2, 1, 2, 3, 3, 4, 4, 5};
    private static final int[] BLOCKS_PER_SYNCFRAME = {1, 2, 3, 6};
    private static final int[] BITRATES_KBPS = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576, 640};
    private static final int[] SYNCFRAME_WORDS_44_1 = {69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487, 557, 696, 835, 975, 1114, 1253, 1393};
    private static final int HEADER_SIZE = 8;

    public final String containerMimeType;
    public long timeUs = -9223372036854775807L;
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

    /** Bytes of an AC-3 sync frame for the sample-rate code and frame-size code; -1 when they are invalid. */
    public static int computeFrameLength(int fscod, int frmsizecod) {
        if (fscod < 0 || fscod >= 3 || frmsizecod < 0 || (frmsizecod >> 1) >= BITRATES_KBPS.length) {
            return -1;
        }
        int sampleRate = SAMPLE_RATES[fscod];
        if (sampleRate == 44100) {
            return 2 * (SYNCFRAME_WORDS_44_1[frmsizecod >> 1] + (frmsizecod % 2));
        }
        int bitrate = BITRATES_KBPS[frmsizecod >> 1];
        return sampleRate == 32000 ? bitrate * 6 : bitrate * 4;
    }

    public void reset() {
        state = 0;
        bytesRead = 0;
        lastByteWas0B = false;
        timeUs = -9223372036854775807L;
    }

    public void createTracks(ExtractorOutput extractorOutput, IdGenerator idGenerator) {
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
                        header.data[0] = 0x0B;
                        header.data[1] = 0x77;
                        bytesRead = 2;
                        state = 1;
                    }
                    break;
                case 1:
                    int n = Math.min(data.bytesLeft(), HEADER_SIZE - bytesRead);
                    data.readBytes(header.data, bytesRead, n);
                    bytesRead += n;
                    if (bytesRead == HEADER_SIZE) {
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
            if (!lastByteWas0B) {
                lastByteWas0B = data.readUnsignedByte() == 0x0B;
                continue;
            }
            int b = data.readUnsignedByte();
            if (b == 0x77) {
                lastByteWas0B = false;
                return true;
            }
            lastByteWas0B = b == 0x0B;
        }
        return false;
    }

    private boolean parseHeader() {
        byte[] h = header.data;
        boolean eac3 = ((h[5] & 0xF8) >> 3) > 10;
        int fscod = (h[4] & 0xC0) >> 6;
        int frameSize;
        int sampleRate;
        int samples;
        int acmod;
        boolean lfe;
        if (!eac3) {
            frameSize = computeFrameLength(fscod, h[4] & 0x3F);
            if (frameSize == -1) {
                return false;
            }
            sampleRate = SAMPLE_RATES[fscod];
            samples = 1536;
            ChunkBuffer bits = new ChunkBuffer(HEADER_SIZE, h);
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
            frameSize = (((h[2] & 7) << 8 | h[3] & 0xFF) + 1) * 2;
            int code = (h[4] & 0x30) >> 4;
            if (fscod == 3) {
                sampleRate = SAMPLE_RATES_HALF[code];
                samples = 256 * 6;
            } else {
                sampleRate = SAMPLE_RATES[fscod];
                samples = 256 * BLOCKS_PER_SYNCFRAME[code];
            }
            acmod = (h[4] & 0x0E) >> 1;
            lfe = (h[4] & 1) != 0;
        }
        if (frameSize < HEADER_SIZE) {
            return false;
        }
        String mime = eac3 ? "audio/eac3" : "audio/ac3";
        int channelCount = CHANNEL_COUNTS[acmod] + (lfe ? 1 : 0);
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
        sampleDurationUs = samples * 1_000_000L / sampleRate;
        return true;
    }
}
