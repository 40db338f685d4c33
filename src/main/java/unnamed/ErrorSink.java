package unnamed;

/** Told the failure of an operation. */
public interface ErrorSink {
    void onError(Exception error);
}
