package unnamed;

/** The player side told of a playback error: the pollers call i.C(error); DelayedRunner holds one. */
public class PlaybackErrorTarget {
    public final Sink i;

    public PlaybackErrorTarget(Sink i) {
        this.i = i;
    }

    public interface Sink {
        void C(Exception error);
    }
}
