package unnamed;

/** Told whether the framework handled a key event. */
public interface KeyEventResponseHandler {
    void setHandled(boolean handled);
}
