// Stand-in for datatransport's EventInternal (AAR-only): one event ready to be logged.
package unnamed;

import java.util.Map;

/**
 * Unlike EventInternal, fields are set directly, with no builder or null checks.
 */
public final class EventData {
    public final String transportName;
    public final Integer code;
    public final PayloadData payload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Map autoMetadata;

    public EventData(String transportName, Integer code, PayloadData payload, Long eventMillis, Long uptimeMillis, Map autoMetadata) {
        this.transportName = transportName;
        this.code = code;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.autoMetadata = autoMetadata;
    }
}
