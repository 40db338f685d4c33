package unnamed;

import android.media.metrics.LogSessionId;

/**
 * The video renderer a RendererFactory builds (media3 MediaCodecVideoRenderer), holding what it is built with.
 * Decoding and frame release (VideoFrameReleaseHelper's caller) are not part of the project.
 */
public final class VideoRenderer implements Renderer {
    public final AudioEventDispatcher eventDispatcher;
    public final int allowedJoiningTimeMs;
    public final MediaCodecSelector codecSelector;
    public final FrameSink sink;
    public final LogSessionId logSessionId;
    public final Object videoSetting;

    public VideoRenderer(AudioEventDispatcher eventDispatcher, int allowedJoiningTimeMs, MediaCodecSelector codecSelector,
            FrameSink sink, LogSessionId logSessionId, Object videoSetting) {
        this.eventDispatcher = eventDispatcher;
        this.allowedJoiningTimeMs = allowedJoiningTimeMs;
        this.codecSelector = codecSelector;
        this.sink = sink;
        this.logSessionId = logSessionId;
        this.videoSetting = videoSetting;
    }
}
