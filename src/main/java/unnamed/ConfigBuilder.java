/*
 * Hands itself to a new DefaultConfig each time build runs.
 */
package unnamed;

/** Builds a DefaultConfig. */
public final class ConfigBuilder {
    public DefaultConfig build() {
        return new DefaultConfig(this);
    }
}
