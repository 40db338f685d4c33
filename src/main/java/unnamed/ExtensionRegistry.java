package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Field descriptors of the encoders (Firebase FieldDescriptor.of): one per field name. */
public final class ExtensionRegistry {
    public static final Map<String, String> fields = new ConcurrentHashMap<>();

    private ExtensionRegistry() {
    }

    public static String register(String name) {
        return fields.computeIfAbsent(name, key -> key);
    }
}
