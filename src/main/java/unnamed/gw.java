package unnamed;

/** The effects of an edited item (media3 Effects, shrunk name): a audio processors, b video effects. */
public final class gw {
    public final ImmutableList a;
    public final ImmutableList b;

    public gw(ImmutableList audioProcessors, ImmutableList videoEffects) {
        this.a = audioProcessors;
        this.b = videoEffects;
    }
}
