package unnamed;

/** A listener registration call of a Play-services API: the registry it belongs to and the sink told its outcome. */
public class RegistrationMethod {
    public final ChannelRegistry registry;
    public final ErrorSink sink;

    public RegistrationMethod(ChannelRegistry registry, ErrorSink sink) {
        this.registry = registry;
        this.sink = sink;
    }
}
