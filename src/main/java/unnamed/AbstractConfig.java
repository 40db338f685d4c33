package unnamed;

/** A configuration whose settings come from a ConfigBuilder. */
public abstract class AbstractConfig {
    public final ConfigBuilder builder;

    protected AbstractConfig(ConfigBuilder builder) {
        this.builder = builder;
    }
}
