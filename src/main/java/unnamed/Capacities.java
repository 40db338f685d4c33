package unnamed;

import kotlin.collections.MapsKt;

/** kotlin-stdlib's mapCapacity. */
public final class Capacities {
    private Capacities() {
    }

    /** A hash map capacity that holds expectedSize entries without rehashing. */
    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
