package unnamed;

/** Factory constant of SlotRef; its kind selects what it makes. */
public final class SlotFactory {
    public final int kind;

    public SlotFactory(int kind) {
        this.kind = kind;
    }
}
