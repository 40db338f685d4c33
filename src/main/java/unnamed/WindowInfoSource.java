package unnamed;

/** A source of window layouts (androidx.window WindowInfoTracker). */
public interface WindowInfoSource {
}
