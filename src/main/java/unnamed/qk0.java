package unnamed;

/** A media item (media3 MediaItem, shrunk name); b is its local configuration, null for a remote-only item. */
public final class qk0 {
    public final nk0 b;

    public qk0(nk0 localConfiguration) {
        this.b = localConfiguration;
    }
}
