/*
 * Hands back the stored value for every lookup; argType is read but never changes the result.
 */
package unnamed;

public final class ValueProvider implements ComponentProvider {
    public final int argType;
    public final Object value;

    public ValueProvider(int argType, Object value) {
        this.argType = argType;
        this.value = value;
    }

    @Override
    public final Object provide(ComponentLookup component) {
        int i = this.argType;
        return this.value;
    }
}
