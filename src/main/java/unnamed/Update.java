package unnamed;

/** One player update carried to a feed or a PlayerEventListener. */
public final class Update {
    public final Object payload;

    public Update(Object payload) {
        this.payload = payload;
    }
}
