package unnamed;

/** A video effect (media3 Effect, shrunk name). */
public interface fw {
}
