package unnamed;

/** The vendor API level of the device's window extensions: 0, as this class path has none. */
public final class Versions {
    public static final int current = 0;
}
