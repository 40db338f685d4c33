package unnamed;

/** What ModuleScheduler.readManifestMetadata reads from the application's meta-data, plus the native library dir. */
public final class ManifestMetadata {
    public final String primary;
    public final String secondary;
    public final String nativeLibraryDir;

    public ManifestMetadata(String primary, String secondary, String nativeLibraryDir) {
        this.primary = primary;
        this.secondary = secondary;
        this.nativeLibraryDir = nativeLibraryDir;
    }
}
