package unnamed;

import java.util.function.Consumer;

/** Owner of EventRelays: its presenter holds the update feed and the analytics session. */
public final class RelayOwner {
    public final Presenter presenter;

    public RelayOwner(Presenter presenter) {
        this.presenter = presenter;
    }

    public static final class Presenter {
        public final Consumer<Update> feed;
        public final Session session;

        public Presenter(Consumer<Update> feed, Session session) {
            this.feed = feed;
            this.session = session;
        }
    }
}
