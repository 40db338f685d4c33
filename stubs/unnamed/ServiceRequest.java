// Stand-in for Play services' cloud-messaging request (AAR-only): one message to Play services' messenger.
package unnamed;

import android.os.Bundle;

public final class ServiceRequest {
    public final int requestId;
    public final int what;
    public final Bundle data;
    public final int expectsReply;

    public ServiceRequest(int requestId, int what, Bundle data, int expectsReply) {
        this.requestId = requestId;
        this.what = what;
        this.data = data;
        this.expectsReply = expectsReply;
    }
}
