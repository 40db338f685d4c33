package unnamed;

/** Decorates the window tracker ClientProvider hands out (androidx.window's tracker decorator); DEFAULT leaves it as is. */
public final class ClientDecorator {
    public static final ClientDecorator DEFAULT = new ClientDecorator();
}
