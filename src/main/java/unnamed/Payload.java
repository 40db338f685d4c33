package unnamed;

/** The extra payload that travels with a decoded bitmap (BitmapResult); nothing in the app reads it yet. */
public final class Payload {
}
