package unnamed;

/** The details of one media load event; only passed along. */
public final class LoadEventInfo {
}
