package unnamed;

/** Told a profile installation's diagnostics (ProfileInstaller's DiagnosticsCallback diagnostic half). */
public interface ResultLogger {
    void logCompressedDiagnostic();
}
