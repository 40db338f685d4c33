package unnamed;

/** Registers listeners of component events (Firebase Subscriber). */
public interface EventSubscriber {
    void subscribe(KeyParams listener);

    void unsubscribe(KeyParams listener);
}
