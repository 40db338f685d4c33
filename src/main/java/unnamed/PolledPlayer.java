package unnamed;

/**
 * The player as the position pollers read it. No player in the
 * project implements it: a poller's job starts from whoever supplies one.
 */
public abstract class PolledPlayer {
    /** The playback parameters: d0.o.a is the playback speed. */
    public Info d0;

    /** Whether it is playing. */
    public abstract boolean p();

    /** The current timeline. */
    public abstract Timeline j();

    /** The current period index. */
    public abstract int g();

    /** The current ad group index, or -1 when no ad plays. */
    public abstract int d();

    /** The ad index in its group, or -1. */
    public abstract int e();

    /** The content position in ms. */
    public abstract long h();

    /** The duration of the current item (or ad) in ms. */
    public abstract long l();

    /** Checks it is called on the player's thread. */
    public abstract void G();

    public static final class Info {
        public final Speed o;

        public Info(float speed) {
            this.o = new Speed(speed);
        }
    }

    public static final class Speed {
        public final float a;

        public Speed(float a) {
            this.a = a;
        }
    }
}
