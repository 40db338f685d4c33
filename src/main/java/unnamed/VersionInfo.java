package unnamed;

import java.math.BigInteger;

/** A semantic version major.minor.patch with an optional suffix (androidx.window's Version). */
public final class VersionInfo {
    public static final VersionInfo DEFAULT = new VersionInfo("", 0, 0, 0);
    /** The lowest sidecar version the window tracker uses (0.1.0). */
    public static final VersionInfo REQUIRED = new VersionInfo("", 0, 1, 0);
    public final String suffix;
    public final int major;
    public final int minor;
    public final int patch;
    /** The version as one number, (major << 64) | (minor << 32) | patch, for ordering. */
    public final kotlin.Lazy numeric;

    public VersionInfo(String suffix, int major, int minor, int patch) {
        this.suffix = suffix;
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.numeric = kotlin.LazyKt.lazy(() -> BigInteger.valueOf(major).shiftLeft(32).or(BigInteger.valueOf(minor)).shiftLeft(32).or(BigInteger.valueOf(patch)));
    }
}
