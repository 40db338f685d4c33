// Stand-in for Play services' cloud-messaging Rpc continuation (AAR-only): a reply that asks for the messenger
// route ("google.messenger") is sent again through the service; any other outcome passes through.
package unnamed;

import android.os.Bundle;

public final class RequestWrapper implements Response.Continuation {
    public final ProfileConstants rpc;
    public final Bundle request;

    public RequestWrapper(ProfileConstants rpc, Bundle request) {
        this.rpc = rpc;
        this.request = request;
    }

    @Override
    public Object then(Response task) {
        if (task.getException() == null && task.getValue() instanceof Bundle && ((Bundle) task.getValue()).containsKey("google.messenger")) {
            return rpc.sendViaService(request);
        }
        return task;
    }
}
