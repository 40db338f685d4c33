package unnamed;

/** The player's clock (also called v91); the pollers read SystemClock.elapsedRealtime() themselves. */
public interface ClockSource {
}
