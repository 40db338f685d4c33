package unnamed;

import kotlin.jvm.functions.Function1;

/** A joinToString transform chosen by kind. Kind 1 writes each entry as a "?" placeholder of an SQL IN list. */
public final class EntryFormatter implements Function1 {
    public final int kind;

    public EntryFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object entry) {
        switch (kind) {
            case 1:
                return "?";
            default:
                throw new IllegalStateException("EntryFormatter has no kind " + kind);
        }
    }
}
