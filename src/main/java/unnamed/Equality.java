package unnamed;

import java.util.Collections;
import java.util.List;

/** A read-only list view under this name. */
public final class Equality {
    private Equality() {
    }

    /** A read-only view of the list. */
    public static <T> List<T> unmodifiable(List<? extends T> list) {
        return Collections.unmodifiableList(list);
    }
}
