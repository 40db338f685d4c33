package unnamed;

/** The effects of an edited item (media3 Effects): a audio processors, b video effects. */
public final class Effects {
    public final ImmutableList a;
    public final ImmutableList b;

    public Effects(ImmutableList audioProcessors, ImmutableList videoEffects) {
        this.a = audioProcessors;
        this.b = videoEffects;
    }
}
