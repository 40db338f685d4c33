package unnamed;

/** Told the result of a profile installation (ProfileInstaller's DiagnosticsCallback result half). */
public interface InstallerCallback {
    void logInstallResult(int code, Object data);
}
