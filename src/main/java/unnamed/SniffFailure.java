package unnamed;

/** Why a container sniff failed (media3 SniffFailure), e.g. HeaderReader.FRAGMENTED. */
public interface SniffFailure {}
