package unnamed;

import java.util.function.Consumer;

/** Delivers a player event batch to the player's event target. */
public final class EventUtils {
    private EventUtils() {
    }

    @SuppressWarnings("unchecked")
    public static void deliver(Object eventTarget, BatchResult result) {
        ((Consumer<Object>) eventTarget).accept(result);
    }
}
