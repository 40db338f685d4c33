package unnamed;

/** Why an audio processor is flushed (media3 AudioProcessor.StreamMetadata): where the new stream starts. */
public final class FlushRequest {
    public static final FlushRequest DEFAULT = new FlushRequest(0);

    public final long positionOffsetUs;

    public FlushRequest(long positionOffsetUs) {
        this.positionOffsetUs = positionOffsetUs;
    }
}
