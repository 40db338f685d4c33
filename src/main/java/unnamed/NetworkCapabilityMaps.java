/*
 * Builds the map sent to Dart for one NetworkCapabilities snapshot from its transports and three
 * capabilities. A null snapshot gives an empty transport list and every flag false.
 */
package unnamed;

import android.net.NetworkCapabilities;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The active network's capabilities as a map for Dart. */
public final class NetworkCapabilityMaps {
    private NetworkCapabilityMaps() {
    }

    /** {connected, transports, internet, validated, metered}; no capabilities means not connected. */
    public static Map toMap(NetworkCapabilities caps) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("connected", caps != null);
        List<String> transports = new ArrayList<>();
        if (caps != null) {
            String[] names = {"cellular", "wifi", "bluetooth", "ethernet", "vpn"};
            // The array index is passed as the transport constant. The names must therefore stay
            // in the order of TRANSPORT_CELLULAR (0) through TRANSPORT_VPN (4).
            for (int transport = 0; transport < names.length; transport++) {
                if (caps.hasTransport(transport)) {
                    transports.add(names[transport]);
                }
            }
        }
        map.put("transports", transports);
        map.put("internet", caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
        map.put("validated", caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        // metered is the inverse of NOT_METERED only for a non-null snapshot. With no network it
        // reads false, not true.
        map.put("metered", caps != null && !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED));
        return map;
    }
}
