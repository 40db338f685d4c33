package unnamed;

/**
 * Adds nothing to AbstractConfig; all settings come from the builder.
 */
public final class DefaultConfig extends AbstractConfig {

	// Builds a default configuration once when the class is loaded; the result is not kept.
	static {
		new ConfigBuilder().build();
	}

	/**
	 * Creates an instance based on settings in the {@link ConfigBuilder}
	 *
	 * @param builder settings
	 */
	public DefaultConfig(ConfigBuilder builder) {
		super(builder);
	}
}
