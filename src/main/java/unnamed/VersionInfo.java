package unnamed;

/** A semantic version major.minor.patch with an optional suffix (androidx.window's Version). */
public final class VersionInfo {
    public final String suffix;
    public final int major;
    public final int minor;
    public final int patch;

    public VersionInfo(String suffix, int major, int minor, int patch) {
        this.suffix = suffix;
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }
}
