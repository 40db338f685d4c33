package unnamed;

/** ShareCache's companion object. */
public final class ShareCacheCompanion {
}
