// Stand-in for Firebase's UserAgentPublisher (AAR-only): the client string sent with FCM requests.
package unnamed;

public interface ClientInfo {
    String getClientString();
}
