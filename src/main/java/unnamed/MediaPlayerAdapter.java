package unnamed;

/** A media3 type that only SessionFactory names (no caller in the project uses its members). */
public final class MediaPlayerAdapter {
}
