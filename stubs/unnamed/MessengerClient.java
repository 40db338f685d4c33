// Stand-in for Play services' MessengerIpcClient (AAR-only): the process-wide client of Play services' messenger
// service. This host has no Play services, so no request can be delivered.
package unnamed;

import android.content.Context;
import java.io.IOException;

public final class MessengerClient {
    private static MessengerClient instance;
    public int nextRequestId;

    public static synchronized MessengerClient getInstance(Context context) {
        if (instance == null) {
            instance = new MessengerClient();
        }
        return instance;
    }

    public Response send(ServiceRequest request) {
        Response failed = new Response();
        failed.setException(new IOException("SERVICE_NOT_AVAILABLE"));
        return failed;
    }
}
