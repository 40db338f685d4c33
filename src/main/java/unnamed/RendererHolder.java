package unnamed;

/** Holds the renderer state whose update is handed to a PlayerEventListener. */
public final class RendererHolder {
    public final Update owner;

    public RendererHolder(Update owner) {
        this.owner = owner;
    }
}
