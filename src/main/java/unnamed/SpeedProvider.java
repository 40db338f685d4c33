package unnamed;

/** The playback speed over media time (media3 SpeedProvider): k(timeUs) is the speed there. */
public interface SpeedProvider {
    float k(long timeUs);

    /** The time of the next speed change after timeUs, or -9223372036854775807 (unset) when there is none. */
    long nextChangeTimeUs(long timeUs);
}
