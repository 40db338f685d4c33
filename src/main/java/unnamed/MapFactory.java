package unnamed;

import java.util.LinkedHashMap;

/** kotlin-stdlib's mapOf over KeyValuePair under another name (see MapUtils): a LinkedHashMap in pair order. */
public final class MapFactory {
    private MapFactory() {
    }

    public static <K, V> LinkedHashMap<K, V> mapOf(KeyValuePair... pairs) {
        return MapUtils.mapOf(pairs);
    }

    public static <K, V> LinkedHashMap<K, V> of(KeyValuePair... pairs) {
        return MapUtils.mapOf(pairs);
    }
}
