package unnamed;

/** Makes a new data source for a read. */
public interface PositionerSource {
    CacheDataSource createPositioner();
}
