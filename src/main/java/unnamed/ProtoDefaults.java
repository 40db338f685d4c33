package unnamed;

/** Protobuf runtime defaults (Protobuf.getInstance()). */
public final class ProtoDefaults {
    public static final ProtoDefaults INSTANCE = new ProtoDefaults();

    private ProtoDefaults() {
    }
}
