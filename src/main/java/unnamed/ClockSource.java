package unnamed;

/** The player's clock; the pollers read SystemClock.elapsedRealtime() themselves. */
public interface ClockSource {
}
