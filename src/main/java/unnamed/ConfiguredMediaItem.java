package unnamed;

/** A media item (media3 MediaItem) with its local configuration, null for a remote-only item. */
public final class ConfiguredMediaItem {
    public final LocalConfiguration localConfiguration;

    public ConfiguredMediaItem(LocalConfiguration localConfiguration) {
        this.localConfiguration = localConfiguration;
    }
}
