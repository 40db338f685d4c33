package unnamed;

/** A payload carried by reference. */
public final class PsshData {
    public final Object payload;

    public PsshData(Object payload) {
        this.payload = payload;
    }
}
