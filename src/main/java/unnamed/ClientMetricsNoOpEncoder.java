/*
 * Registers the "clientMetrics" extension once at class load; handle throws NullPointerException
 * for a null value, otherwise ClassCastException.
 */
package unnamed;

public final class ClientMetricsNoOpEncoder implements ClientExtension {
    public static final ClientMetricsNoOpEncoder INSTANCE = new ClientMetricsNoOpEncoder();

    static {
        // ExtensionRegistry.register("clientMetrics") runs once, when the class loads.
        ExtensionRegistry.register("clientMetrics");
    }

    @Override
    public final void handle(Object value, Object context) {
        value.getClass();
        throw new ClassCastException();
    }
}
