package unnamed;

public final class ClientMetricsNoOpEncoder implements gr0 {
    public static final ClientMetricsNoOpEncoder INSTANCE = new ClientMetricsNoOpEncoder();

    static {
        // h00.a("clientMetrics") runs once, when the class loads.
        h00.a("clientMetrics");
    }

    @Override
    public final void a(Object obj, Object obj2) {
        // A null argument throws NullPointerException; any other argument throws
        // ClassCastException.
        obj.getClass();
        throw new ClassCastException();
    }
}
