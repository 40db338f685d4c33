package unnamed;

/** A request for output frames; release() ends it (PostTask kinds 2 and 3). */
public final class RenderRequest {
    public boolean released;

    public void release() {
        released = true;
    }
}
