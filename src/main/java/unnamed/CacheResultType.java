package unnamed;

/** What image_picker's lost-data cache held (CacheRetrievalType). */
public enum CacheResultType {
    IMAGE,
    VIDEO
}
