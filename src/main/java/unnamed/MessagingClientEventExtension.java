package unnamed;

/** Rejects every value it is handed. */
public final class MessagingClientEventExtension implements ClientExtension {
  public static final MessagingClientEventExtension INSTANCE = new MessagingClientEventExtension();

  static {
    ExtensionRegistry.register("messagingClientEventExtension");
  }

  @Override
  public final void handle(Object value, Object context) {
    // A null value throws NullPointerException; any other value throws ClassCastException.
    value.getClass();
    throw new ClassCastException();
  }
}
