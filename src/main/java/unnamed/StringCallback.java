package unnamed;

/** A callback taking one text (DispatchRunnable2 tasks 0 and 1). */
public interface StringCallback {
    void invoke(String value);
}
