// Stand-in for Firebase Installations' InstallationTokenResult (AAR-only): an installation auth token.
package unnamed;

public final class InstallationToken {
    public final String token;

    public InstallationToken(String token) {
        this.token = token;
    }
}
