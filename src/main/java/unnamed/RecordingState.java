package unnamed;

/** Recorder state: recording into the encoder. */
public final class RecordingState {
    public final VideoEncoder encoder;

    public RecordingState(VideoEncoder encoder) {
        this.encoder = encoder;
    }
}
