package unnamed;

/** The player events (media-library event numbers as bits of {@code flags}) delivered in one batch. */
public final class PlayerEvents {
    public final int flags;

    public PlayerEvents(int flags) {
        this.flags = flags;
    }

    public boolean contains(int event) {
        return (flags & (1 << event)) != 0;
    }
}
