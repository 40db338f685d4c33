package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

/** kotlin's mapOf and Map.toList over the code's KeyValuePair. */
public final class MapUtils {
    private MapUtils() {
    }

    /**
     * A mutable map of the pairs in their order (a later pair replaces an earlier one with the same key),
     * like kotlin's mapOf(vararg pairs); it is always a LinkedHashMap, as some callers put into it.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> LinkedHashMap<K, V> mapOf(KeyValuePair... pairs) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>(MapsKt.mapCapacity(pairs.length));
        for (KeyValuePair pair : pairs) {
            map.put((K) pair.first, (V) pair.second);
        }
        return map;
    }

    /** The entries of the map as pairs (key, value), in the map's order (kotlin's Map.toList). */
    public static List<KeyValuePair> toEntryList(Map<?, ?> map) {
        List<KeyValuePair> list = new ArrayList<>(map.size());
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            list.add(new KeyValuePair(entry.getKey(), entry.getValue()));
        }
        return list;
    }
}
