package unnamed;

/** An audio renderer; its events go through eventDispatcher. */
public final class AudioRenderer implements Renderer {
    public final AudioEventDispatcher eventDispatcher;

    // Set when RendererFactory builds it: codec selector, audio sink and log session; decoding is not part of the project.
    public MediaCodecSelector codecSelector;
    public FrameSink audioSink;
    public android.media.metrics.LogSessionId logSessionId;

    public AudioRenderer(AudioEventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    public AudioRenderer(AudioEventDispatcher eventDispatcher, MediaCodecSelector codecSelector, FrameSink audioSink,
            android.media.metrics.LogSessionId logSessionId) {
        this(eventDispatcher);
        this.codecSelector = codecSelector;
        this.audioSink = audioSink;
        this.logSessionId = logSessionId;
    }
}
