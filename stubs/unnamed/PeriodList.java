// Stand-in for media3's ImmutableList<MediaPeriodId> (a list of MediaPeriodKey) used by the media-period queue tracker.
package unnamed;

import java.util.ArrayList;

public final class PeriodList extends ArrayList<Object> {}
