package unnamed;

/** A video effect of an export (media3 Effect; also named fw). */
public interface VideoEffect {}
