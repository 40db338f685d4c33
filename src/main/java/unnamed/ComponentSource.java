package unnamed;

/** Firebase and Play-services steps: an executor component made from its container, and a remote message's reply. */
public interface ComponentSource {
    Object provideExecutor(DependencyContainer container);

    Response handleRemoteMessage(Object message);
}
