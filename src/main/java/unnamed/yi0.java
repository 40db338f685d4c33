package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** kotlin-stdlib map helpers under a shrunk name: t0 = getValue, v0 = mapOf, w0 = linkedMapOf. */
public final class yi0 {
    private yi0() {
    }

    /** The value under key; throws NoSuchElementException when the key is absent. */
    public static Object t0(Object key, Map map) {
        return MapUtils.getValue(key, map);
    }

    public static <K, V> LinkedHashMap<K, V> v0(KeyValuePair... pairs) {
        return MapUtils.mapOf(pairs);
    }

    public static <K, V> LinkedHashMap<K, V> w0(KeyValuePair... pairs) {
        return MapUtils.mapOf(pairs);
    }
}
