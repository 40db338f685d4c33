package unnamed;

/** Built-in message info factories: GENERATED (kind 0) describes ProtoMessage classes; kind 1 describes none. */
public final class BuiltinInfoFactory implements InfoFactory {
    public static final BuiltinInfoFactory GENERATED = new BuiltinInfoFactory(0);

    public final int kind;

    public BuiltinInfoFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean isSupported(Class<?> type) {
        return kind == 0 && ProtoMessage.class.isAssignableFrom(type);
    }
}
