/*
 * Builds the renderer array for playback from a stored config and shared dependencies. Audio and
 * video renderers are each created unless rendererConfig disables them, and both get the same
 * event dispatcher, codec selector, sink and log session.
 */
package unnamed;

import android.media.metrics.LogSessionId;
import android.os.Handler;

import java.util.ArrayList;

/** Creates the renderers that rendererConfig does not disable. */
public final class RendererFactory implements RenderersFactory {
    public final AudioEventDispatcher eventDispatcher;
    public final FrameSink audioSink;
    public final LogSessionId logSessionId;
    public final MediaCodecSelector selector;
    public final RendererConfig rendererConfig;
    public final int allowedJoiningTimeMs;

    public RendererFactory(final RendererConfig rendererConfig, final AudioEventDispatcher eventDispatcher, final int allowedJoiningTimeMs, final FrameSink audioSink, final LogSessionId logSessionId) {
        this.rendererConfig = rendererConfig;
        this.eventDispatcher = eventDispatcher;
        this.allowedJoiningTimeMs = allowedJoiningTimeMs;
        this.audioSink = audioSink;
        this.logSessionId = logSessionId;
        // Created once here, so every renderer from every createRenderers call shares this one
        // selector.
        selector = new MediaCodecSelector();
    }

    /**
     * Returns audio first and video second, with any disabled one left out, so the array has zero,
     * one or two elements.
     */
    @Override
    public Renderer[] createRenderers(
        final Handler eventHandler,
        final RendererEventListener videoRendererEventListener,
        final RendererEventListener audioRendererEventListener,
        final RendererEventListener textRendererOutput,
        final RendererEventListener metadataRendererOutput) {
        final var renderers = new ArrayList<Renderer>();
        if (!rendererConfig.disableAudio) {
            renderers.add(new AudioRenderer(eventDispatcher, selector, audioSink, logSessionId));
        }
        if (!rendererConfig.disableVideo) {
            // The video renderer also gets the frame sink held in the audioSink field, along with
            // the joining time and the config's video setting.
            renderers.add(new VideoRenderer(eventDispatcher, allowedJoiningTimeMs, selector, audioSink, logSessionId, rendererConfig.videoSetting));
        }
        return renderers.toArray(new Renderer[0]);
    }
}
