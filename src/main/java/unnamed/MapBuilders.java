package unnamed;

import java.util.LinkedHashMap;

/** kotlin-stdlib's mapOf over KeyValuePair (see MapUtils): a LinkedHashMap in pair order. */
public final class MapBuilders {
    private MapBuilders() {
    }

    public static <K, V> LinkedHashMap<K, V> mapOf(KeyValuePair... pairs) {
        return MapUtils.mapOf(pairs);
    }
}
