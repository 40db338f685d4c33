package unnamed;

/** The log upload backend's settings: the read timeout (ms) and the delegate holding its EncoderOptions. */
public final class Config {
    public final int readTimeout;
    public final PluginDelegate delegate;

    public Config(int readTimeout, PluginDelegate delegate) {
        this.readTimeout = readTimeout;
        this.delegate = delegate;
    }
}
