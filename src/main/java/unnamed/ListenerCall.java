package unnamed;

/** A player event of a numbered kind with its value (13: the audio attributes changed). */
public final class ListenerCall {
    public final int kind;
    public final Object value;

    public ListenerCall(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
