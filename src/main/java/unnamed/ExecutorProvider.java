package unnamed;

/** Supplies an executor (a single-thread TaskExecutor in PreviewCodec). */
public interface ExecutorProvider {
    Object get();
}
