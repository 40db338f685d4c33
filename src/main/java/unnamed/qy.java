package unnamed;

/** The player side told of a playback error (obfuscated library type): the pollers call i.C(error); DelayedRunner holds one. */
public class qy {
    public final Sink i;

    public qy(Sink i) {
        this.i = i;
    }

    public interface Sink {
        void C(Exception error);
    }
}
