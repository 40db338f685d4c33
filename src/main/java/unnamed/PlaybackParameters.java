/*
 * Holds one immutable playback speed, with DEFAULT at speed 1.
 */
package unnamed;

/** The playback speed (1 = normal). */
public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f);
    public final float speed;

    public PlaybackParameters(float speed) {
        this.speed = speed;
    }
}
