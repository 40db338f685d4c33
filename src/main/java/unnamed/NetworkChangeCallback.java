package unnamed;

import android.net.ConnectivityManager;

/** The network callback a NetworkMonitor registers; only the one it holds as activeCallback reports. */
public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
}
