package unnamed;

/** Rejects every value it is handed. */
public final class MessagingClientEventExtension implements ClientExtension {
  public static final MessagingClientEventExtension INSTANCE = new MessagingClientEventExtension();

  static {
    ExtensionRegistry.register("messagingClientEventExtension");
  }

  @Override
  public final void handle(Object obj, Object handler) {
    // A null obj throws NullPointerException; any other value throws ClassCastException.
    obj.getClass();
    throw new ClassCastException();
  }
}
