package unnamed;

/** Marks a component channel; only passed along, never read. */
public final class ChannelSentinel {
}
