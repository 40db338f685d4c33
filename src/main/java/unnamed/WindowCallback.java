package unnamed;

/** Something built over a WindowInfoSource (androidx.window's tracker adapters). */
public interface WindowCallback {
}
