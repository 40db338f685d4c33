package unnamed;

/** Where a video session's chunk reads go: the plugin (main handler, channel) and the session asking. */
public final class ReadBridge {
    public final VideoPlayerPlugin host;
    public final VideoControl messenger;

    public ReadBridge(VideoPlayerPlugin host, VideoControl messenger) {
        this.host = host;
        this.messenger = messenger;
    }
}
