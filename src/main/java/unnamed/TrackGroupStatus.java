package unnamed;

import java.util.Arrays;

/** Holds a {@link TrackGroup} together with per-track support and selection flags. */
public final class TrackGroupStatus {

  public final TrackGroup trackGroup;
  public final boolean adaptive;
  public final boolean[] trackSelected;
  public final int[] trackSupport;
  public final int length;

  static {
    Util.intToKey(0);
    Util.intToKey(1);
    Util.intToKey(3);
    Util.intToKey(4);
  }

  /**
   * Constructs a TrackGroupStatus.
   *
   * @param trackGroup The {@link TrackGroup}.
   * @param adaptive Whether the group is adaptive; only kept when it has more than one track.
   * @param trackSupport The support value of each track in the group.
   * @param trackSelected Whether each track in the group is selected.
   */
  public TrackGroupStatus(
      TrackGroup trackGroup,
      boolean adaptive,
      int[] trackSupport,
      boolean[] trackSelected) {
    int trackCount = trackGroup.length;
    // Both arrays must have exactly one entry per track in the group.
    Preconditions.checkArgument(trackCount == trackSupport.length && trackCount == trackSelected.length);
    this.length = trackCount;
    this.trackGroup = trackGroup;
    // A group with one track is never adaptive. For example, trackCount 1 with adaptive true
    // stores false.
    this.adaptive = adaptive && trackCount > 1;
    // The arrays are cloned, so later changes to the caller's arrays do not alter this object.
    this.trackSupport = trackSupport.clone();
    this.trackSelected = trackSelected.clone();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    TrackGroupStatus other = (TrackGroupStatus) obj;
    return adaptive == other.adaptive
        && trackGroup.equals(other.trackGroup)
        && Arrays.equals(trackSupport, other.trackSupport)
        && Arrays.equals(trackSelected, other.trackSelected);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal instances hash alike.
    int result = trackGroup.hashCode();
    result = 31 * result + (adaptive ? 1 : 0);
    result = 31 * result + Arrays.hashCode(trackSupport);
    result = 31 * result + Arrays.hashCode(trackSelected);
    return result;
  }
}
