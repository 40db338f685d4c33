package unnamed;

/** An audio processor cannot take an input format (media3 UnhandledAudioFormatException; also named b7). */
public final class AudioProcessingException extends Exception {
    public final AudioFormat inputFormat;

    public AudioProcessingException(AudioFormat inputFormat) {
        super("Unhandled input format: " + inputFormat);
        this.inputFormat = inputFormat;
    }
}
