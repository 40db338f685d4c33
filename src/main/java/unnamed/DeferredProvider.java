package unnamed;

/**
 * A provider set later, once: until then provider is EMPTY and pending holds the callback waiting
 * for it (DispatchTask kind 26 sets it).
 */
public final class DeferredProvider implements Provider {
    public static final Provider EMPTY = () -> null;

    public PendingCallback pending;
    public volatile Provider provider;

    public DeferredProvider(PendingCallback pending, Provider provider) {
        this.pending = pending;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return provider.get();
    }
}
