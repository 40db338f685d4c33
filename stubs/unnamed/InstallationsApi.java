// Stand-in for FirebaseInstallationsApi (AAR-only): the installation id, as a task.
package unnamed;

public interface InstallationsApi {
    Response getId();
}
