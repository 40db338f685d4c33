package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import java.util.Map;

/** The network state source: the connectivity manager, the registered callback and the last reported snapshot. */
public final class NetworkMonitor {
    public ConnectivityManager manager;
    public NetworkChangeCallback activeCallback;
    public StreamHandlerSink eventSink;

    /** Reports the network's capability snapshot to the listening stream, if any. */
    public void onNetworkChanged(Network network, Map snapshot) {
        StreamHandlerSink sink = eventSink;
        if (sink != null) {
            sink.success(snapshot);
        }
    }
}
