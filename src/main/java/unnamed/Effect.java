package unnamed;

/** A video effect (media3 Effect). */
public interface Effect {
}
