package unnamed;

/** A media item (media3 MediaItem); b is its local configuration, null for a remote-only item. */
public final class ConfiguredMediaItem {
    public final LocalConfiguration b;

    public ConfiguredMediaItem(LocalConfiguration localConfiguration) {
        this.b = localConfiguration;
    }
}
