package unnamed;

/** Decoder lookup helpers (media3 MediaCodecUtil). */
public final class CodecLookup {
    private CodecLookup() {}

    /** The mime type a decoder of another type can also play: Dolby Vision over HEVC/AVC/AV1 base layers, else null. */
    public static String alternativeMimeType(VideoFormat format) {
        if ("audio/eac3-joc".equals(format.sampleMimeType)) {
            return "audio/eac3";
        }
        if ("video/dolby-vision".equals(format.sampleMimeType)) {
            return "video/hevc";
        }
        return null;
    }
}
