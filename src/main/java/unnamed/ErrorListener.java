package unnamed;

/** Told the result of an operation. */
public interface ErrorListener {
    void onResult(Object result);
}
