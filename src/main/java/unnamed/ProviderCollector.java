package unnamed;

import java.util.HashSet;
import java.util.Set;

/** Collects the values of many providers; providers added before values exists wait in pendingProviders. */
public final class ProviderCollector {
    public final Set<Provider> pendingProviders = new HashSet<>();
    public Set<Object> values;

    /** Resolves the waiting providers; later providers resolve as they are added. */
    public synchronized Set<Object> get() {
        if (values == null) {
            values = new HashSet<>();
            for (Provider provider : pendingProviders) {
                values.add(provider.get());
            }
            pendingProviders.clear();
        }
        return values;
    }
}
