package unnamed;

/** Told the result of a load. */
public interface ResultObserver {
    void onResult(LoadResult result);
}
