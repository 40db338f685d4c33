package unnamed;

/** The wall clock (milliseconds since the epoch). */
public final class WallClock {
    public long now() {
        return System.currentTimeMillis();
    }
}
