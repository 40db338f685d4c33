package unnamed;

import android.os.Handler;

/** Builds a player's renderers (media3 RenderersFactory); the listeners are the video, audio, text and metadata outputs. */
public interface RenderersFactory {
    Renderer[] createRenderers(Handler eventHandler, RendererEventListener videoRendererEventListener,
            RendererEventListener audioRendererEventListener, RendererEventListener textRendererOutput,
            RendererEventListener metadataRendererOutput);
}
