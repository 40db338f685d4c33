package unnamed;

/** An event payload of some kind over two values (kind 9: export ended, with the project and the export result). */
public final class ComponentRegistrarWrapper {
    public final int kind;
    public final Object first;
    public final Object second;

    public ComponentRegistrarWrapper(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
