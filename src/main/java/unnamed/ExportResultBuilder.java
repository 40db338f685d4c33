package unnamed;

/**
 * The builder of an export result (media3 ExportResult.Builder), with the fields ModuleScheduler
 * fills: the audio bitrate, channel count,
 * sample rate and MIME type; the video bitrate, height, width, frame count, colour info and MIME type;
 * the audio and video encoder names; the processed inputs.
 */
public final class ExportResultBuilder {
    public int averageAudioBitrate;
    public int channelCount;
    public int sampleRate;
    public String audioEncoderName;
    public String audioMimeType;
    public int averageVideoBitrate;
    public int height;
    public int width;
    public int videoFrameCount;
    public String videoEncoderName;
    public Object processedInputsBuilder = ImmutableList.builder();
    public Object colorInfo;
    public String videoMimeType;
}
