package unnamed;

/** A video effect of an export (media3 Effect; also named Effect). */
public interface VideoEffect {}
