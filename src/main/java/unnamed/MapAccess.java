package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.collections.MapsKt;

/** Map helpers of kotlin-stdlib (see MapUtils). */
public final class MapAccess {
    private MapAccess() {
    }

    /** The value under key; throws NoSuchElementException when the key is absent. */
    public static Object getValue(Object key, Map map) {
        return MapsKt.getValue(map, key);
    }

    /** Same as getValue. */
    public static Object requireEntry(Object key, Map map) {
        return MapsKt.getValue(map, key);
    }

    public static <K, V> LinkedHashMap<K, V> mapOf(KeyValuePair... pairs) {
        return MapUtils.mapOf(pairs);
    }
}
