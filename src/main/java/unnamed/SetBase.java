package unnamed;

import java.util.AbstractSet;

/** A set view base (Guava Sets.ImprovedAbstractSet). */
public abstract class SetBase extends AbstractSet {
    public final int kind;

    protected SetBase(int kind) {
        this.kind = kind;
    }
}
