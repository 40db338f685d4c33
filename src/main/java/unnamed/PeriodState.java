package unnamed;

import java.util.Objects;

/**
 * Mutable period record. equals and hashCode cover the same seven fields, and update overwrites
 * all of them together.
 */
public final class PeriodState {

  public Object windowId;
  public int windowIndex;
  public long durationUs;
  public long positionUs;
  public boolean isPlaceholder;

  public Object periodId;
  public AdGroupList groups = AdGroupList.EMPTY;

  static {
    FieldKeys.declare(0, 1, 2, 3, 4);
  }

  /**
   * Returns Defaults.TIME_UNSET when the group's count is -1. Otherwise it indexes durationsUs,
   * so adIndexInAdGroup must be within that array.
   */
  public final long getGroupDurationUs(int adGroupIndex, int adIndexInAdGroup) {
    AdGroup adGroup = groups.get(adGroupIndex);
    return adGroup.count != -1 ? adGroup.durationsUs[adIndexInAdGroup] : Defaults.TIME_UNSET;
  }

  /**
   * Returns -1 for Defaults.TIME_END_OF_SOURCE, or when a duration is set and positionUs is at or past it.
   * Every group position is 0, so a group can qualify only when positionUs is negative.
   */
  public final int findGroupIndexAfter(long positionUs) {
    AdGroupList adGroups = groups;
    long durationUs = this.durationUs;

    int adGroupCount = adGroups.size;
    if (positionUs == Defaults.TIME_END_OF_SOURCE || (durationUs != Defaults.TIME_UNSET && positionUs >= durationUs)) {
      return -1;
    }

    int index;
    for (index = 0; index < adGroupCount; ++index) {
      if (getGroupPositionUs(index) > positionUs) {
        AdGroup adGroup = adGroups.get(index);
        // A group is chosen only when its count is -1 or nextAdIndexToPlay(-1) is still below
        // count.
        if (adGroup.count == -1 || adGroup.nextAdIndexToPlay(-1) < adGroup.count) {
          break;
        }
      }
    }

    if (index < adGroupCount) {
      // With the Defaults.TIME_UNSET sentinel as duration, there is no end bound and the found
      // index is returned as is.
      if (durationUs != Defaults.TIME_UNSET) {
        if (getGroupPositionUs(index) > durationUs) {
          return -1;
        }
      }
      return index;
    }

    return -1;
  }

  /**
   * Scans from the last group backwards. Defaults.TIME_END_OF_SOURCE skips the position test, so the last
   * candidate is kept.
   */
  public final int findGroupIndexBefore(long positionUs) {
    AdGroupList adGroups = groups;

    int index = adGroups.size - 1;
    if (index == adGroups.size - 1 && isLastGroup(index)) {
      --index;
    }

    while (index >= 0 && positionUs != Defaults.TIME_END_OF_SOURCE && positionUs < getGroupPositionUs(index)) {
      --index;
    }

    if (index >= 0) {
      AdGroup adGroup = adGroups.get(index);
      // A group with a known count is returned only if some ad has state 0 or 1. Count -1 returns
      // the group without looking.
      if (adGroup.count != -1) {
        for (int i = 0; i < adGroup.count; ++i) {
          int adState = adGroup.states[i];
          if (adState == 0 || adState == 1) {
            return index;
          }
        }
        return -1;
      }
      return index;
    }

    return -1;
  }

  // Only checks that the group exists; every group starts at position 0.
  public final long getGroupPositionUs(int adGroupIndex) {
    groups.get(adGroupIndex).getClass();
    return 0L;
  }

  public final int getAdCount(int adGroupIndex) {
    return groups.get(adGroupIndex).nextAdIndexToPlay(-1);
  }

  // Only checks that the last group exists; always false.
  public final boolean isLastGroup(int adGroupIndex) {
    AdGroupList adGroups = groups;
    int adGroupCount = adGroups.size;
    if (adGroupIndex == adGroupCount - 1 && adGroupIndex == --adGroupCount) {
      adGroups.get(adGroupIndex).getClass();
    }
    return false;
  }

  // Only checks that the group exists; always false.
  public final boolean isGroupSkipped(int adGroupIndex) {
    groups.get(adGroupIndex).getClass();
    return false;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares the exact class rather than using instanceof.
    if (o == null || !PeriodState.class.equals(o.getClass())) {
      return false;
    }

    PeriodState that = (PeriodState) o;
    return Objects.equals(periodId, that.periodId)
        && Objects.equals(windowId, that.windowId)
        && windowIndex == that.windowIndex
        && durationUs == that.durationUs
        && positionUs == that.positionUs
        && isPlaceholder == that.isPlaceholder
        && Objects.equals(groups, that.groups);
  }

  @Override
  public final int hashCode() {
    // Must combine the same fields as equals. Changing one method without the other breaks
    // hash-based collections.
    int result = 7;
    result = 31 * result + (periodId == null ? 0 : periodId.hashCode());
    result = 31 * result + (windowId == null ? 0 : windowId.hashCode());
    result = 31 * result + windowIndex;
    // Folds the 64-bit value into an int the way Long.hashCode does.
    result = 31 * result + (int) (durationUs ^ (durationUs >>> 32));
    result = 31 * result + (int) (positionUs ^ (positionUs >>> 32));
    result = 31 * result + (isPlaceholder ? 1 : 0);
    result = 31 * result + groups.hashCode();
    return result;
  }

  public final void update(
      Object periodId,
      Object windowId,
      int windowIndex,
      long durationUs,
      long positionUs,
      AdGroupList adGroupList,
      boolean isPlaceholder) {
    this.periodId = periodId;
    this.windowId = windowId;
    this.windowIndex = windowIndex;
    this.durationUs = durationUs;
    this.positionUs = positionUs;
    this.groups = adGroupList;
    this.isPlaceholder = isPlaceholder;
  }
}
