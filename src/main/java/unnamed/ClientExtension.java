package unnamed;

/** Encodes a value's fields into an encoder context (Firebase ObjectEncoder). */
public interface ClientExtension {
    void handle(Object value, Object context);
}
