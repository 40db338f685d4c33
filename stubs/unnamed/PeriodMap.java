// Stand-in for media3's ImmutableMap<MediaPeriodId, Timeline> built by PeriodMapBuilder.
package unnamed;

import java.util.LinkedHashMap;

public final class PeriodMap extends LinkedHashMap<Object, Object> {}
