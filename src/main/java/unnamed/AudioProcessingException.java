package unnamed;

/** An audio processor cannot take an input format (media3 UnhandledAudioFormatException). */
public final class AudioProcessingException extends Exception {
    public final AudioFormat inputFormat;

    public AudioProcessingException(AudioFormat inputFormat) {
        super("Unhandled input format: " + inputFormat);
        this.inputFormat = inputFormat;
    }
}
