package unnamed;

/** A unit of work that may fail. */
public interface Task {
    void run() throws Exception;
}
