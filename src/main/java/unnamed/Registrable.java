package unnamed;

/** Marker of objects a registry accepts (Marker, ListenerRegistry). */
public interface Registrable {}
