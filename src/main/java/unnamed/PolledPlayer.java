package unnamed;

/**
 * The player as the position pollers read it. No player in the
 * project implements it: a poller's job starts from whoever supplies one.
 */
public abstract class PolledPlayer {
    /** The playback parameters: playbackInfo.playbackParameters.speed is the playback speed. */
    public Info playbackInfo;

    /** Whether it is playing. */
    public abstract boolean isPlaying();

    /** The current timeline. */
    public abstract Timeline getCurrentTimeline();

    /** The current period index. */
    public abstract int getCurrentPeriodIndex();

    /** The current ad group index, or -1 when no ad plays. */
    public abstract int getCurrentAdGroupIndex();

    /** The ad index in its group, or -1. */
    public abstract int getCurrentAdIndexInAdGroup();

    /** The current position in ms. */
    public abstract long getCurrentPosition();

    /** The duration of the current item (or ad) in ms. */
    public abstract long getDuration();

    /** Checks it is called on the player's thread. */
    public abstract void verifyApplicationThread();

    public static final class Info {
        public final Speed playbackParameters;

        public Info(float speed) {
            this.playbackParameters = new Speed(speed);
        }
    }

    public static final class Speed {
        public final float speed;

        public Speed(float speed) {
            this.speed = speed;
        }
    }
}
