// Stand-in for Firebase components' Provider (AAR-only): a value produced on demand, or null when absent.
package unnamed;

public interface LazyValue {
    Object get();
}
