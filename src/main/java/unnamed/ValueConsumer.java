package unnamed;

/** Takes values, one at a time (androidx.core.util.Consumer; media3 Consumer). */
public interface ValueConsumer {
    void accept(Object value);
}
