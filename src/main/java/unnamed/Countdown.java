package unnamed;

/** How many players are still to be released before a reset answers. */
public final class Countdown {
    public int remaining;
}
