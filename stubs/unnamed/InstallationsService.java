// Stand-in for FirebaseInstallationsApi's token part (AAR-only): the installation auth token (an InstallationToken), as a task.
package unnamed;

public interface InstallationsService extends InstallationsApi {
    Response getToken();
}
