// Stand-in for Play services' GoogleSignInOptions-style default options object (AAR-only): the DEFAULT
// instance a client-settings builder starts from.
package unnamed;

public final class DefaultOptions {
    public static final DefaultOptions DEFAULT = new DefaultOptions();

    private DefaultOptions() {}
}
