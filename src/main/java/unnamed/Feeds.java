package unnamed;

import java.util.function.Consumer;

/** Posts updates to a feed. */
public final class Feeds {
    private Feeds() {
    }

    public static void post(Consumer<Update> feed, Update update) {
        feed.accept(update);
    }
}
