package unnamed;

/** Takes values (androidx.core.util.Consumer). */
public interface ValueConsumer {
    void accept(Object value);
}
