package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Collects metadata entries for an export's output (DispatchRunnable2 task 12 builds them). */
public final class MetadataBuilder {
    public final Map<String, String> entries = new LinkedHashMap<>();

    public Map<String, String> build() {
        return new LinkedHashMap<>(entries);
    }
}
