/*
 * Reports that a media decoder could not be initialised. It keeps the sample MIME type, whether a
 * secure decoder was required, the codec info when known, and a diagnostic string built from the
 * error code.
 */
package unnamed;

public class DecoderInitException extends Exception {

    public final String diagnosticInfo;
    public final boolean secureDecoderRequired;
    public final String mimeType;
    public final CodecInfo decoderInfo;

    public DecoderInitException(String message, Throwable cause, String mimeType, boolean secureDecoderRequired, CodecInfo decoderInfo, String diagnosticInfo) {
        super(message, cause);
        this.mimeType = mimeType;
        this.secureDecoderRequired = secureDecoderRequired;
        this.decoderInfo = decoderInfo;
        this.diagnosticInfo = diagnosticInfo;
    }

    public DecoderInitException(VideoFormat format, CodecQueryException cause, boolean secureDecoderRequired, int errorCode) {
        // The code's sign is encoded in words rather than with a minus sign: -5 gives the suffix
        // "neg_5", and 12 gives "12". The decoder info is left null on this path.
        this("Decoder init failed: [" + errorCode + "], " + format, cause, format.sampleMimeType, secureDecoderRequired, null,
                "androidx.media3.exoplayer.mediacodec.MediaCodecRenderer_" + ((errorCode < 0) ? "neg_" : "") + Math.abs(errorCode));
    }

}
