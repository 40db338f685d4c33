/*
 * Returns true at the first factory that supports the type and skips the rest; an empty array
 * yields false.
 */
package unnamed;

/** Asks its factories in order (CompositeMessageInfoFactory). */
public final class InfoFactoryChain implements InfoFactory {
    public InfoFactory[] factories;

    @Override
    public boolean isSupported(Class<?> type) {
        for (InfoFactory factory : factories) {
            if (factory.isSupported(type)) {
                return true;
            }
        }
        return false;
    }
}
