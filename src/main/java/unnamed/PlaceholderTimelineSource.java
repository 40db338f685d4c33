package unnamed;

import android.util.Pair;

/**
 * Wraps a MediaSource source. Until the source reports a timeline it shows a placeholder MaskingTimeline built from the
 * media item, and keeps the last requested period so its uid and position can be fixed once a
 * timeline arrives.
 */
public final class PlaceholderTimelineSource extends WrappingMediaSource {
    public final boolean clipEnabled;
    public final Window2 window;
    public final PeriodState period;

    public MaskingTimeline timeline;
    public MaskingMediaPeriod pendingPeriod;
    public boolean hasRealTimeline;
    public boolean hasTimeline;
    public boolean prepared;

    public PlaceholderTimelineSource(MediaSource source, boolean isClipEnabled) {
        super(source);
        // Clipping applies only when requested and source.h() also returns true.
        clipEnabled = isClipEnabled && source.h();
        window = new Window2();
        period = new PeriodState();
        Timeline sourceTimeline = source.f();

        // A timeline the source already has counts as real; otherwise use a placeholder with uids
        // Window2.SINGLE_WINDOW_UID and MaskingTimeline.f.
        if (sourceTimeline != null) {
            timeline = new MaskingTimeline(sourceTimeline, null, null);
            hasRealTimeline = true;
        } else {
            MediaItem mediaItem = source.g();
            timeline = new MaskingTimeline(new PlaceholderTimeline(mediaItem), Window2.SINGLE_WINDOW_UID, MaskingTimeline.f);
        }
    }

    @Override
    public void A() {
        // With clipping off, preparation starts now; otherwise it starts on the first call to a().
        if (!clipEnabled) {
            prepared = true;
            z();
        }
    }

    @Override
    public void o() {
        // Cleared so the next preparation handles the first timeline afresh.
        hasTimeline = false;
        prepared = false;
        super.o();
    }

    @Override
    public MaskingMediaPeriod a(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        MaskingMediaPeriod mediaPeriod = new MaskingMediaPeriod(id, allocator, startPositionUs);
        fn.s(mediaPeriod.l == null);
        mediaPeriod.l = k;

        if (hasTimeline) {
            Object periodUid = id.a;
            // The placeholder uid MaskingTimeline.f is swapped for the real uid kept in timeline.e; x() does
            // the reverse.
            Object remappedUid = timeline.e != null && periodUid.equals(MaskingTimeline.f)
                    ? timeline.e
                    : periodUid;
            mediaPeriod.f(id.a(remappedUid));
        } else {
            // Without a timeline the period waits here; a later request replaces it.
            pendingPeriod = mediaPeriod;
            if (!prepared) {
                prepared = true;
                z();
            }
        }
        return mediaPeriod;
    }

    @Override
    public void m(MediaPeriod mediaPeriod) {
        MaskingMediaPeriod period = (MaskingMediaPeriod) mediaPeriod;
        if (period.m != null) {
            MediaSource parentSource = period.l;
            parentSource.getClass();
            parentSource.m(period.m);
        }
        // A released pending period is forgotten so later timelines leave it alone.
        if (mediaPeriod == pendingPeriod) {
            pendingPeriod = null;
        }
    }

    @Override
    public void r(MediaItem mediaItem) {
        if (hasRealTimeline) {
            MaskingTimeline currentTimeline = timeline;
            Timeline inner = currentTimeline.timeline;
            // An existing ForwardingTimeline2 is unwrapped first so wrappers never nest.
            ForwardingTimeline2 wrappedInner = inner instanceof ForwardingTimeline2
                    ? new ForwardingTimeline2(((ForwardingTimeline2) inner).timeline, mediaItem)
                    : new ForwardingTimeline2(inner, mediaItem);
            timeline = new MaskingTimeline(wrappedInner, currentTimeline.d, currentTimeline.e);
        } else {
            timeline = new MaskingTimeline(new PlaceholderTimeline(mediaItem), Window2.SINGLE_WINDOW_UID, MaskingTimeline.f);
        }
        k.r(mediaItem);
    }

    @Override
    public MediaPeriodId x(MediaPeriodId mediaPeriodId) {
        Object periodUid = mediaPeriodId.a;
        // Reverse of the mapping in a(): the real uid turns back into MaskingTimeline.f.
        Object remappedUid = timeline.e != null && timeline.e.equals(periodUid)
                ? MaskingTimeline.f
                : periodUid;
        return mediaPeriodId.a(remappedUid);
    }

    @Override
    public void y(Timeline newTimeline) {
        MediaPeriodId pendingPeriodId = null;

        // After the first timeline, only replace it and clamp the pending position.
        if (hasTimeline) {
            MaskingTimeline currentTimeline = timeline;
            timeline = new MaskingTimeline(newTimeline, currentTimeline.d, currentTimeline.e);
            if (pendingPeriod != null) {
                maybeUpdatePeriodPosition(pendingPeriod.o);
            }
        } else if (newTimeline.isEmpty()) {
            if (hasRealTimeline) {
                MaskingTimeline currentTimeline = timeline;
                timeline = new MaskingTimeline(newTimeline, currentTimeline.d, currentTimeline.e);
            } else {
                timeline = new MaskingTimeline(newTimeline, Window2.SINGLE_WINDOW_UID, MaskingTimeline.f);
            }
        } else {
            // First timeline: start at window 0's default position unless the pending period asked
            // for another one.
            newTimeline.getWindow(0, window, 0);
            long defaultPositionUs = window.defaultPositionUs;
            Object defaultWindowUid = window.uid;
            long positionUs = defaultPositionUs;
            if (pendingPeriod != null) {
                long pendingPositionUs = pendingPeriod.j;
                Object pendingPeriodUid = pendingPeriod.i.a;
                this.timeline.getPeriodByUid(pendingPeriodUid, period);
                // The requested position plus the period offset; if that just equals the
                // placeholder's default, the new default is used.
                positionUs = pendingPositionUs + period.positionUs;
                this.timeline.getWindow(0, window, 0L);
                if (positionUs == window.defaultPositionUs) {
                    positionUs = defaultPositionUs;
                }
            }
            Pair<Object, Long> periodOrDefault = newTimeline.getPeriodPositionUs(window, period, 0, positionUs);
            Object windowUid = periodOrDefault.first;
            long durationUs = periodOrDefault.second;
            
            if (hasRealTimeline) {
                MaskingTimeline currentTimeline = timeline;
                timeline = new MaskingTimeline(newTimeline, currentTimeline.d, currentTimeline.e);
            } else {
                // Remember both uids so a() and x() can translate between them.
                timeline = new MaskingTimeline(newTimeline, defaultWindowUid, windowUid);
            }
            if (pendingPeriod != null && maybeUpdatePeriodPosition(durationUs)) {
                MediaPeriodId pid = pendingPeriod.i;
                Object pendingMediaPeriodUid = pid.a;
                Object remappedUid = timeline.e != null && pendingMediaPeriodUid.equals(MaskingTimeline.f)
                        ? timeline.e
                        : pendingMediaPeriodUid;
                pendingPeriodId = pid.a(remappedUid);
            }
        }

        // The flags are set before l() publishes the timeline, and the pending period is moved
        // only after that.
        hasRealTimeline = true;
        hasTimeline = true;
        l(timeline);

        if (pendingPeriodId != null) {
            pendingPeriod.getClass();
            pendingPeriod.f(pendingPeriodId);
        }
    }

    /**
     * Returns false if the pending period's uid is missing from the timeline. Needs pendingPeriod
     * non-null; both callers check.
     */
    public boolean maybeUpdatePeriodPosition(long positionUs) {
        MaskingMediaPeriod targetPeriod = pendingPeriod;
        int periodIndex = timeline.getIndexOfPeriod(targetPeriod.i.a);
        
        if (periodIndex == -1) {
            return false;
        }

        timeline.getPeriod(periodIndex, period, false);
        long durationUs = period.durationUs;
        // Unless the duration is -9223372036854775807, an out-of-range position is clamped to one
        // below the end. Example: duration 10000000, position 12000000 gives 9999999.
        if (durationUs != -9223372036854775807L && positionUs >= durationUs) {
            positionUs = Math.max(0, durationUs - 1);
        }
        targetPeriod.o = positionUs;
        return true;
    }
}
