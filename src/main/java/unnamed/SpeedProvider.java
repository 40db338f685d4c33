package unnamed;

/** The playback speed over media time (media3 SpeedProvider): getSpeed(timeUs) is the speed there. */
public interface SpeedProvider {
    float getSpeed(long timeUs);

    /** The time of the next speed change after timeUs, or Defaults.TIME_UNSET when there is none. */
    long nextChangeTimeUs(long timeUs);
}
