// Stand-in for media3's MediaSource.MediaPeriodId (AAR-only): identifies a media period (content or ad) by value.
package unnamed;

import java.util.Objects;

public final class MediaPeriodKey {
    public final Object periodUid;
    public final int adGroupIndex;
    public final int adIndexInAdGroup;
    public final int nextAdGroupIndex;

    public MediaPeriodKey(Object periodUid, int adGroupIndex, int adIndexInAdGroup, int nextAdGroupIndex) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
        this.adIndexInAdGroup = adIndexInAdGroup;
        this.nextAdGroupIndex = nextAdGroupIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MediaPeriodKey)) {
            return false;
        }
        MediaPeriodKey k = (MediaPeriodKey) o;
        // Equality leaves out the window sequence number that media3's MediaPeriodId also
        // compares, as this stub has none.
        return periodUid.equals(k.periodUid) && adGroupIndex == k.adGroupIndex && adIndexInAdGroup == k.adIndexInAdGroup
                && nextAdGroupIndex == k.nextAdGroupIndex;
    }

    @Override
    public int hashCode() {
        return Objects.hash(periodUid, adGroupIndex, adIndexInAdGroup, nextAdGroupIndex);
    }
}
