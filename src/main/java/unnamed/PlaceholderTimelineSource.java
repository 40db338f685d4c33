/*
 * Media source that stands in for a wrapped source whose timeline may not be known yet. The
 * constructor picks the starting timeline. The child source is prepared either in
 * prepareSourceInternal or lazily on the first createPeriod. A period created before the first
 * refresh waits in pendingPeriod. onChildSourceInfoRefreshed swaps in the new timeline, fixes the
 * pending period's position and uid, publishes the timeline, and only then creates the inner
 * period. createPeriod and getMediaPeriodIdForChildMediaPeriodId translate in opposite directions
 * between the placeholder period uid and the real one.
 */
package unnamed;

import android.util.Pair;

/**
 * Wraps a MediaSource source. Until the source reports a timeline it shows a placeholder MaskingTimeline built from the
 * media item, and keeps the last requested period so its uid and position can be fixed once a
 * timeline arrives.
 */
public final class PlaceholderTimelineSource extends WrappingMediaSource {
    public final boolean useLazyPreparation;
    public final TimelineWindow window;
    public final PeriodState period;

    public MaskingTimeline timeline;
    /**
     * Latest period created before any refresh. Only one is kept, and its inner period is created
     * in onChildSourceInfoRefreshed.
     */
    public MaskingMediaPeriod pendingPeriod;
    /**
     * hasRealTimeline: the timeline came from the source. hasTimeline: a refresh arrived since the
     * last release. prepared: prepareChildSource has been called.
     */
    public boolean hasRealTimeline;
    public boolean hasTimeline;
    public boolean prepared;

    public PlaceholderTimelineSource(MediaSource source, boolean useLazyPreparation) {
        super(source);
        // Lazy preparation applies only when requested and source.isSingleWindow() also returns true.
        this.useLazyPreparation = useLazyPreparation && source.isSingleWindow();
        window = new TimelineWindow();
        period = new PeriodState();
        Timeline sourceTimeline = source.getInitialTimeline();

        // A timeline the source already has counts as real; otherwise use a placeholder with uids
        // TimelineWindow.SINGLE_WINDOW_UID and MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID.
        if (sourceTimeline != null) {
            timeline = new MaskingTimeline(sourceTimeline, null, null);
            hasRealTimeline = true;
        } else {
            MediaItem mediaItem = source.getMediaItem();
            timeline = new MaskingTimeline(new PlaceholderTimeline(mediaItem), TimelineWindow.SINGLE_WINDOW_UID, MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID);
        }
    }

    @Override
    public void prepareSourceInternal() {
        // Without lazy preparation, preparation starts now; otherwise it starts on the first call to createPeriod().
        if (!useLazyPreparation) {
            prepared = true;
            prepareChildSource();
        }
    }

    @Override
    public void releaseSourceInternal() {
        // Only hasTimeline and prepared are reset. The timeline and hasRealTimeline survive, so a
        // later prepare starts from the last real timeline.
        hasTimeline = false;
        prepared = false;
        super.releaseSourceInternal();
    }

    @Override
    public MaskingMediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        MaskingMediaPeriod mediaPeriod = new MaskingMediaPeriod(id, allocator, startPositionUs);
        // A new MaskingMediaPeriod must not already be bound to a source.
        Preconditions.checkState(mediaPeriod.mediaSource == null);
        mediaPeriod.mediaSource = mediaSource;

        // Once a timeline has arrived, the inner period is created right away instead of waiting.
        if (hasTimeline) {
            Object periodUid = id.periodUid;
            // The placeholder uid MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID is swapped for the real uid kept in
            // timeline.replacedInternalPeriodUid; getMediaPeriodIdForChildMediaPeriodId() does the reverse.
            Object remappedUid = timeline.replacedInternalPeriodUid != null && periodUid.equals(MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID)
                    ? timeline.replacedInternalPeriodUid
                    : periodUid;
            mediaPeriod.createPeriod(id.copyWithPeriodUid(remappedUid));
        } else {
            pendingPeriod = mediaPeriod;
            // In lazy mode this is where preparation starts. The flag stops a second call from
            // preparing again.
            if (!prepared) {
                prepared = true;
                prepareChildSource();
            }
        }
        return mediaPeriod;
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        MaskingMediaPeriod period = (MaskingMediaPeriod) mediaPeriod;
        if (period.mediaPeriod != null) {
            MediaSource parentSource = period.mediaSource;
            // getClass() throws NullPointerException if the period has no source.
            parentSource.getClass();
            parentSource.releasePeriod(period.mediaPeriod);
        }
        // Compared by identity, so only the pending period itself clears the field.
        if (mediaPeriod == pendingPeriod) {
            pendingPeriod = null;
        }
    }

    @Override
    public void updateMediaItem(MediaItem mediaItem) {
        if (hasRealTimeline) {
            MaskingTimeline currentTimeline = timeline;
            Timeline inner = currentTimeline.timeline;
            // An existing TimelineWithUpdatedMediaItem is unwrapped first so wrappers never nest.
            TimelineWithUpdatedMediaItem wrappedInner = inner instanceof TimelineWithUpdatedMediaItem
                    ? new TimelineWithUpdatedMediaItem(((TimelineWithUpdatedMediaItem) inner).timeline, mediaItem)
                    : new TimelineWithUpdatedMediaItem(inner, mediaItem);
            timeline = new MaskingTimeline(wrappedInner, currentTimeline.replacedInternalWindowUid, currentTimeline.replacedInternalPeriodUid);
        } else {
            timeline = new MaskingTimeline(new PlaceholderTimeline(mediaItem), TimelineWindow.SINGLE_WINDOW_UID, MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID);
        }
        // The source's own timeline is replaced first, and then the item is forwarded to the
        // wrapped source.
        mediaSource.updateMediaItem(mediaItem);
    }

    @Override
    public MediaPeriodId getMediaPeriodIdForChildMediaPeriodId(MediaPeriodId mediaPeriodId) {
        Object periodUid = mediaPeriodId.periodUid;
        // Reverse of the mapping in createPeriod(): the real uid turns back into MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID.
        Object remappedUid = timeline.replacedInternalPeriodUid != null && timeline.replacedInternalPeriodUid.equals(periodUid)
                ? MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID
                : periodUid;
        return mediaPeriodId.copyWithPeriodUid(remappedUid);
    }

    @Override
    public void onChildSourceInfoRefreshed(Timeline newTimeline) {
        MediaPeriodId pendingPeriodId = null;

        // After the first refresh, the inner timeline is swapped, the recorded uids are kept, and
        // the pending period is clamped again with its existing override.
        if (hasTimeline) {
            MaskingTimeline currentTimeline = timeline;
            timeline = new MaskingTimeline(newTimeline, currentTimeline.replacedInternalWindowUid, currentTimeline.replacedInternalPeriodUid);
            if (pendingPeriod != null) {
                maybeUpdatePeriodPosition(pendingPeriod.preparePositionOverrideUs);
            }
        } else if (newTimeline.isEmpty()) {
            if (hasRealTimeline) {
                MaskingTimeline currentTimeline = timeline;
                timeline = new MaskingTimeline(newTimeline, currentTimeline.replacedInternalWindowUid, currentTimeline.replacedInternalPeriodUid);
            } else {
                timeline = new MaskingTimeline(newTimeline, TimelineWindow.SINGLE_WINDOW_UID, MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID);
            }
        } else {
            // First non-empty timeline: window 0's default position is the starting point.
            newTimeline.getWindow(0, window, 0);
            long defaultPositionUs = window.defaultPositionUs;
            Object windowUid = window.uid;
            long positionUs = defaultPositionUs;
            if (pendingPeriod != null) {
                long pendingPositionUs = pendingPeriod.preparePositionUs;
                Object pendingPeriodUid = pendingPeriod.id.periodUid;
                this.timeline.getPeriodByUid(pendingPeriodUid, period);
                // The pending position is made window-relative by adding the period's offset in
                // the old timeline. If that equals the old window's default, the new default is
                // used instead. Example: pending 0, offset 0, old default 0 gives the new default.
                positionUs = pendingPositionUs + period.positionUs;
                this.timeline.getWindow(0, window, 0L);
                if (positionUs == window.defaultPositionUs) {
                    positionUs = defaultPositionUs;
                }
            }
            // Turns the window position into a period uid and a position within that period.
            Pair<Object, Long> periodUidAndPositionUs = newTimeline.getPeriodPositionUs(window, period, 0, positionUs);
            Object periodUid = periodUidAndPositionUs.first;
            long periodPositionUs = periodUidAndPositionUs.second;
            
            if (hasRealTimeline) {
                MaskingTimeline currentTimeline = timeline;
                timeline = new MaskingTimeline(newTimeline, currentTimeline.replacedInternalWindowUid, currentTimeline.replacedInternalPeriodUid);
            } else {
                // Remember both uids so createPeriod() and getMediaPeriodIdForChildMediaPeriodId() can translate
                // between them.
                timeline = new MaskingTimeline(newTimeline, windowUid, periodUid);
            }
            // Only when the pending period's uid is found in the new timeline is its id remapped
            // and its inner period created below.
            if (pendingPeriod != null && maybeUpdatePeriodPosition(periodPositionUs)) {
                MediaPeriodId pid = pendingPeriod.id;
                Object pendingMediaPeriodUid = pid.periodUid;
                Object remappedUid = timeline.replacedInternalPeriodUid != null && pendingMediaPeriodUid.equals(MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID)
                        ? timeline.replacedInternalPeriodUid
                        : pendingMediaPeriodUid;
                pendingPeriodId = pid.copyWithPeriodUid(remappedUid);
            }
        }

        // The flags are set before refreshSourceInfo() publishes the timeline, and the pending period is moved
        // only after that.
        hasRealTimeline = true;
        hasTimeline = true;
        refreshSourceInfo(timeline);

        if (pendingPeriodId != null) {
            pendingPeriod.getClass();
            pendingPeriod.createPeriod(pendingPeriodId);
        }
    }

    public boolean maybeUpdatePeriodPosition(long positionUs) {
        MaskingMediaPeriod targetPeriod = pendingPeriod;
        // -1 means the uid is not in the timeline. The pending period is then left untouched.
        int periodIndex = timeline.getIndexOfPeriod(targetPeriod.id.periodUid);
        
        if (periodIndex == -1) {
            return false;
        }

        timeline.getPeriod(periodIndex, period, false);
        long durationUs = period.durationUs;
        // Unless the duration is unset, an out-of-range position is clamped to one
        // below the end. Example: duration 10000000, position 12000000 gives 9999999.
        if (durationUs != Defaults.TIME_UNSET && positionUs >= durationUs) {
            // Math.max stops a zero duration from giving -1.
            positionUs = Math.max(0, durationUs - 1);
        }
        // Sets only the override. The position takes effect when the inner period is created.
        targetPeriod.preparePositionOverrideUs = positionUs;
        return true;
    }
}
