package unnamed;

/** The effects of an edited item (media3 Effects): its audio processors and video effects. */
public final class Effects {
    public final ImmutableList audioProcessors;
    public final ImmutableList videoEffects;

    public Effects(ImmutableList audioProcessors, ImmutableList videoEffects) {
        this.audioProcessors = audioProcessors;
        this.videoEffects = videoEffects;
    }
}
