package unnamed;

/** The player side told of a playback error: the pollers call sink.onPlaybackError(error); DelayedRunner holds one. */
public class PlaybackErrorTarget {
    public final Sink sink;

    public PlaybackErrorTarget(Sink sink) {
        this.sink = sink;
    }

    public interface Sink {
        void onPlaybackError(Exception error);
    }
}
