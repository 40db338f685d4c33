package unnamed;

/** The outcome of one load. */
public final class LoadResult {
}
