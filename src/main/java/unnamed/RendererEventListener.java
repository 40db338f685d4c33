package unnamed;

/** One of the outputs a RenderersFactory gets (video, audio, text, metadata listener roles). */
public interface RendererEventListener {}
