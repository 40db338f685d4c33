package unnamed;

/** Receives the exception of a task it ran (DispatchRunnable2 task 15). */
public interface SafeRunner {
    void onError(Exception error);
}
