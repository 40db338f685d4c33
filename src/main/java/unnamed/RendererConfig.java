package unnamed;

/** The configuration renderers and frame sources are built with. */
public final class RendererConfig {
    // Read by RendererFactory (media): which renderers to leave out, and the video renderer's setting.
    public boolean disableAudio;
    public boolean disableVideo;
    public Object videoSetting;
}
