/*
 * Pairs a slot target with an index, both fixed at construction. DEFAULT is a shared SlotFactory.
 */
package unnamed;

public final class SlotRef {

    public static final SlotFactory DEFAULT = new SlotFactory(14);

    public final SlotTarget target;
    public final int index;

    public SlotRef(SlotTarget target, int index) {
        this.target = target;
        this.index = index;
    }
}
