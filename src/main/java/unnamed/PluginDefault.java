package unnamed;

/** A default value a component may provide; PluginDelegate provides none. */
public final class PluginDefault {
    private PluginDefault() {
    }
}
