package unnamed;

/** Told whether the framework handled a key event. */
public interface Response2 {
    void setHandled(boolean handled);
}
