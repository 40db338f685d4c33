package unnamed;

/**
 * The application meta-data keys ModuleScheduler.readManifestMetadata reads (the Flutter loader's settings:
 * the AOT library, the assets dir, the network policy and the plugin auto-registration flag).
 */
public enum MetadataKeys {
    PRIMARY("io.flutter.embedding.engine.loader.FlutterLoader.aot-shared-library-name"),
    PRIMARY_LEGACY("aot-shared-library-name"),
    SECONDARY("io.flutter.embedding.engine.loader.FlutterLoader.flutter-assets-dir"),
    SECONDARY_LEGACY("flutter-assets-dir"),
    TERTIARY("io.flutter.network-policy"),
    QUATERNARY("io.flutter.automatically-register-plugins");

    public final String key;

    MetadataKeys(String key) {
        this.key = key;
    }
}
