/*
 * Decides, for each decoded video frame, what to do with it and when, and keeps the timing state
 * that decision needs. getFrameReleaseAction works out how early the frame is from playback
 * position and wall clock, and feeds its presentation time into the frame-rate estimator held in
 * FrameTiming. Once started, it smooths the release time against earlier frames and snaps it to
 * the display's vsync grid. enable starts vsync sampling, while setJoining, onStreamChanged and
 * setOutputSurface set the deadline and first-frame state that can force a release.
 * isWaitingToRelease tells the caller whether to keep waiting.
 */
package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.Surface;

public final class VideoFrameReleaseHelper {
    public boolean started;
    public long startTimeUs;
    public final boolean frameReleaseEnabled = true;
    public boolean joining = false;
    public final FrameReleaseSink sink;
    public final long joiningTimeoutMs;
    public final FrameTiming timing;
    /**
     * Values 0 to 3 choose the first-frame rule in getFrameReleaseAction; onStreamChanged and
     * setOutputSurface set or lower it, and any other value throws there.
     */
    public int firstFrameState = 0;
    public boolean hasSurface = false;
    public boolean lateFrameDetected = false;
    /**
     * Position seen on the first call after start; while the position still equals it, vsync
     * scheduling is skipped.
     */
    public long initialFrameTimeUs = Defaults.TIME_UNSET;
    public long lastFrameTimeUs = Defaults.TIME_UNSET;
    /**
     * elapsedRealtime deadline in milliseconds, set by setJoining; TIME_UNSET means none.
     */
    public long deadlineMs = Defaults.TIME_UNSET;
    public float playbackSpeed = 1.0f;
    public Clock clock = Clock.DEFAULT;

    public VideoFrameReleaseHelper(Context context, FrameReleaseSink frameSink, long joiningTimeoutMs) {
        this.sink = frameSink;
        this.joiningTimeoutMs = joiningTimeoutMs;
        this.timing = new FrameTiming(context);
    }

    /**
     * Fills outFrameReleaseInfo.earlyUs, and releaseTimeNs when a scheduled time is computed, and
     * returns an action code from 0 to 5.
     */
    public final int getFrameReleaseAction(long framePresentationTimeUs, long positionUs, long elapsedRealtimeUs, long outputStreamStartPositionUs, boolean isLastFrame, boolean forceRelease, FrameReleaseInfo outFrameReleaseInfo) {
        outFrameReleaseInfo.earlyUs = Defaults.TIME_UNSET;
        outFrameReleaseInfo.releaseTimeNs = Defaults.TIME_UNSET;
        if (this.started && this.initialFrameTimeUs == Defaults.TIME_UNSET) {
            this.initialFrameTimeUs = positionUs;
        }
        // The estimator is fed once per distinct presentation time, so repeat calls for the same
        // frame do not count it twice.
        if (this.lastFrameTimeUs != framePresentationTimeUs) {
            FrameTiming frameTiming = this.timing;
            // Moves the last sync point into the previous slot before this frame can record a new
            // one; a lastSyncCount of -1 means there is none yet.
            if (frameTiming.lastSyncCount != -1) {
                frameTiming.previousSyncCount = frameTiming.lastSyncCount;
                frameTiming.previousSyncTimeNs = frameTiming.lastSyncTimeNs;
                frameTiming.previousSyncSourceTimeUs = frameTiming.lastSyncSourceTimeUs;
                frameTiming.lastNonZeroAdjustmentNs = frameTiming.adjustmentNs;
            }
            frameTiming.frameCount++;
            FrameRateEstimator frameRateEstimator = frameTiming.frameRateEstimator;
            long ns = framePresentationTimeUs * 1000;
            frameRateEstimator.primary.addSample(ns);
            if (frameRateEstimator.primary.isStable()) {
                frameRateEstimator.switching = false;
            } else if (frameRateEstimator.lastSampleTimeUs != Defaults.TIME_UNSET) {
                if (frameRateEstimator.switching) {
                    FrameRateTracker frameRateTracker = frameRateEstimator.secondary;
                    // jitterFlags is a ring of 15; this reads the slot at (count - 1) mod 15 and
                    // treats an empty tracker as unflagged.
                    if ((frameRateTracker.count == 0 ? false : frameRateTracker.jitterFlags[(int) ((frameRateTracker.count - 1) % 15)])) {
                        frameRateEstimator.secondary.reset();
                        frameRateEstimator.secondary.addSample(frameRateEstimator.lastSampleTimeUs);
                    }
                } else {
                    frameRateEstimator.secondary.reset();
                    frameRateEstimator.secondary.addSample(frameRateEstimator.lastSampleTimeUs);
                }
                frameRateEstimator.switching = true;
                frameRateEstimator.secondary.addSample(ns);
            }
            if (frameRateEstimator.switching && frameRateEstimator.secondary.isStable()) {
                FrameRateTracker swap = frameRateEstimator.primary;
                frameRateEstimator.primary = frameRateEstimator.secondary;
                frameRateEstimator.secondary = swap;
                frameRateEstimator.switching = false;
            }
            frameRateEstimator.lastSampleTimeUs = ns;
            frameRateEstimator.framesSinceStable = frameRateEstimator.primary.isStable() ? 0 : frameRateEstimator.framesSinceStable + 1;
            frameTiming.refreshFrameRate();
            this.lastFrameTimeUs = framePresentationTimeUs;
        }
        // Example: a frame at 1,100,000 µs with position 1,000,000 µs at speed 2.0 is 50,000 µs
        // early; once started, the 5 ms elapsed since elapsedRealtimeUs was sampled leaves 45,000
        // µs.
        long earlyUs = (long) ((double) (framePresentationTimeUs - positionUs) / this.playbackSpeed);
        if (this.started) {
            this.clock.getClass();
            earlyUs -= Defaults.msToUs(SystemClock.elapsedRealtime()) - elapsedRealtimeUs;
        }
        outFrameReleaseInfo.earlyUs = earlyUs;
        // A last frame is released here only when forceRelease is set.
        if (isLastFrame && !forceRelease) {
            return 3;
        }
        // With no surface the sink decides: 4 if it takes the frame, else 3 when started and under
        // 30,000 µs early, else 5 with a late frame noted.
        if (!this.hasSurface && this.frameReleaseEnabled) {
            if (!this.sink.onFrame(earlyUs, positionUs, forceRelease, true)) {
                if (this.started && outFrameReleaseInfo.earlyUs < 30000) {
                    return 3;
                }
                this.lateFrameDetected = true;
                return 5;
            }
            return 4;
        }
        if (!this.frameReleaseEnabled) {
            this.lateFrameDetected = true;
        }
        boolean forceReleaseThisFrame;
        // The first-frame rule applies only when no deadline is set or while joining.
        if (this.deadlineMs == Defaults.TIME_UNSET || this.joining) {
            switch (this.firstFrameState) {
                case 0:
                    forceReleaseThisFrame = this.started;
                    break;
                case 1:
                    forceReleaseThisFrame = true;
                    break;
                case 2:
                    // Example: with the output stream starting at 2,000,000 µs, a position of
                    // 1,990,000 µs is not forced but 2,000,000 µs is.
                    forceReleaseThisFrame = positionUs >= outputStreamStartPositionUs;
                    break;
                case 3: {
                    this.clock.getClass();
                    // Late means more than 30,000 µs behind. Too long means over 100,000 µs since
                    // enable.
                    long sinceStartUs = Defaults.msToUs(SystemClock.elapsedRealtime()) - this.startTimeUs;
                    // force a release when playback is late for too long after start
                    forceReleaseThisFrame = this.started
                            && this.initialFrameTimeUs != Defaults.TIME_UNSET
                            && this.initialFrameTimeUs != positionUs
                            && earlyUs < -30000
                            && sinceStartUs > 100000;
                    break;
                }
                default:
                    // Any other state value throws IllegalStateException.
                    io.sentry.ThrowHelpers.unexpectedBranch();
                    return 0;
            }
        } else {
            forceReleaseThisFrame = false;
        }
        if (forceReleaseThisFrame) {
            return 0;
        }
        // Scheduling runs only once started and after the position has moved off
        // initialFrameTimeUs; otherwise the result is 5.
        if (this.started && positionUs != this.initialFrameTimeUs) {
            this.clock.getClass();
            long nanoTime = System.nanoTime();
            FrameTiming frameTiming = this.timing;
            // Target release time on the System.nanoTime clock: now plus how early the frame is.
            long adjustedReleaseTimeNs = outFrameReleaseInfo.earlyUs * 1000 + nanoTime;
            // With a previous sync point, the expected time is extrapolated from it: frames
            // elapsed times the mean interval when the primary tracker is stable, else the
            // media-time gap, then divided by frameRate.
            if (frameTiming.previousSyncCount != -1) {
                float mediaTimeDiff;
                if (frameTiming.frameRateEstimator.primary.isStable()) {
                    FrameRateEstimator estimator = frameTiming.frameRateEstimator;
                    long meanFrameIntervalNs;
                    if (estimator.primary.isStable()) {
                        FrameRateTracker primary = estimator.primary;
                        long matchingFrameCount = primary.stableCount;
                        meanFrameIntervalNs = matchingFrameCount == 0 ? 0 : primary.sumInterval / matchingFrameCount;
                    } else {
                        meanFrameIntervalNs = Defaults.TIME_UNSET;
                    }
                    mediaTimeDiff = (float) ((frameTiming.frameCount - frameTiming.previousSyncCount) * meanFrameIntervalNs);
                } else {
                    mediaTimeDiff = (float) ((framePresentationTimeUs - frameTiming.previousSyncSourceTimeUs) * 1000);
                }
                float candidateTimeNs = mediaTimeDiff / frameTiming.frameRate;
                long linearNs = frameTiming.previousSyncTimeNs + ((long) candidateTimeNs);
                // Example: extrapolation gives 100,000,000 ns and the raw target is 115,000,000
                // ns; the 15 ms gap is within 20 ms, so the extrapolated time is used. A 25 ms gap
                // would reset sync timing and keep the raw target.
                if (Math.abs(adjustedReleaseTimeNs - linearNs) <= 20000000) {
                    adjustedReleaseTimeNs = linearNs;
                } else {
                    frameTiming.resetSyncTiming();
                }
            }
            frameTiming.lastSyncCount = frameTiming.frameCount;
            frameTiming.lastSyncTimeNs = adjustedReleaseTimeNs;
            frameTiming.lastSyncSourceTimeUs = framePresentationTimeUs;
            VsyncSampler vsyncSampler = frameTiming.vsyncSampler;
            if (vsyncSampler != null) {
                long vsyncTimeNs = vsyncSampler.lastVsyncTime;
                long vsyncPeriodNs = frameTiming.vsyncSampler.vsyncPeriodNs;
                if (vsyncTimeNs != Defaults.TIME_UNSET && vsyncPeriodNs != Defaults.TIME_UNSET) {
                    // snap the release time to a nearby vsync
                    long snappedAfterNs = (adjustedReleaseTimeNs - vsyncTimeNs) / vsyncPeriodNs * vsyncPeriodNs + vsyncTimeNs;
                    long snappedBeforeNs;
                    // Example: vsync at 0 with period 16,000,000 ns and target 40,000,000 ns gives
                    // 32,000,000 ns; the target lies past it, so the neighbours are 32,000,000 and
                    // 48,000,000 ns.
                    if (adjustedReleaseTimeNs <= snappedAfterNs) {
                        snappedBeforeNs = snappedAfterNs - vsyncPeriodNs;
                    } else {
                        snappedBeforeNs = snappedAfterNs;
                        snappedAfterNs += vsyncPeriodNs;
                    }
                    long lowCorrection = snappedAfterNs - adjustedReleaseTimeNs;
                    long highCorrection = adjustedReleaseTimeNs - snappedBeforeNs;
                    long correctionGap = Math.abs(lowCorrection - highCorrection);
                    // Near the midpoint between two vsyncs a bias of a quarter period, or the last
                    // non-zero bias if there is one, tips the choice the same way each time.
                    // Farther out the bias is zero, and at half a period or more the last bias is
                    // reused.
                    if (correctionGap < vsyncPeriodNs / 2) {
                        long quarterPeriodNs = vsyncPeriodNs / 4;
                        if (correctionGap < quarterPeriodNs) {
                            long lastNonZeroAdjustmentNs = frameTiming.lastNonZeroAdjustmentNs;
                            if (lastNonZeroAdjustmentNs != 0) {
                                frameTiming.adjustmentNs = lastNonZeroAdjustmentNs;
                            } else {
                                frameTiming.adjustmentNs = lowCorrection < highCorrection ? -quarterPeriodNs : quarterPeriodNs;
                            }
                        } else {
                            frameTiming.adjustmentNs = 0L;
                        }
                    } else {
                        frameTiming.adjustmentNs = frameTiming.lastNonZeroAdjustmentNs;
                    }
                    // Continuing the example: a gap of 0 with no earlier bias gives +4,000,000 ns,
                    // so 12,000,000 ≥ 8,000,000 picks 32,000,000 ns, and releasing 80% of a period
                    // ahead gives 19,200,000 ns.
                    adjustedReleaseTimeNs = (lowCorrection + frameTiming.adjustmentNs >= highCorrection ? snappedBeforeNs : snappedAfterNs) - vsyncPeriodNs * 80 / 100;
                }
            }
            outFrameReleaseInfo.releaseTimeNs = adjustedReleaseTimeNs;
            // earlyUs is recomputed from the snapped time, so the sink and the limits below see
            // the scheduled value.
            earlyUs = (adjustedReleaseTimeNs - nanoTime) / 1000;
            outFrameReleaseInfo.earlyUs = earlyUs;
            // A set deadline outside joining is passed to the sink and turns a late drop into 3
            // instead of 2.
            boolean waitingForDeadline = this.deadlineMs != Defaults.TIME_UNSET && !this.joining;
            if (this.sink.onFrame(earlyUs, positionUs, forceRelease, waitingForDeadline)) {
                return 4;
            }
            // More than 30,000 µs late without forceRelease returns 3 or 2; up to 50,000 µs early
            // returns 1; anything earlier falls through to 5.
            if (earlyUs < -30000 && !forceRelease) {
                return waitingForDeadline ? 3 : 2;
            }
            if (earlyUs <= 50000) {
                return 1;
            }
        }
        return 5;
    }

    /**
     * When waiting for media, first-frame state 3 or a late frame without a surface clears the deadline and
     * reports waiting. Otherwise it waits until deadlineMs passes on elapsedRealtime, then clears
     * it.
     */
    public final boolean isWaitingToRelease(boolean isWaitingForMedia) {
        if (isWaitingForMedia) {
            if (this.firstFrameState == 3) {
                this.deadlineMs = Defaults.TIME_UNSET;
                return true;
            } else if (this.lateFrameDetected && (!this.hasSurface || !this.frameReleaseEnabled)) {
                this.deadlineMs = Defaults.TIME_UNSET;
                return true;
            }
        }
        if (this.deadlineMs == Defaults.TIME_UNSET) {
            return false;
        }
        this.clock.getClass();
        // Uses elapsedRealtime in milliseconds, the same clock setJoining used to set the
        // deadline.
        if (SystemClock.elapsedRealtime() < this.deadlineMs) {
            return true;
        }
        this.deadlineMs = Defaults.TIME_UNSET;
        return false;
    }

    public final void setJoining(boolean joining) {
        this.joining = joining;
        long timeoutMs = this.joiningTimeoutMs;
        long deadlineMs = Defaults.TIME_UNSET;
        // A joiningTimeoutMs of zero or less clears any deadline instead of setting one.
        if (timeoutMs > 0) {
            this.clock.getClass();
            deadlineMs = SystemClock.elapsedRealtime() + timeoutMs;
        }
        this.deadlineMs = deadlineMs;
    }

    public final void enable() {
        this.started = true;
        this.clock.getClass();
        // Stored in microseconds, matching the subtraction in first-frame state 3.
        this.startTimeUs = Defaults.msToUs(SystemClock.elapsedRealtime());
        FrameTiming frameTiming = this.timing;
        frameTiming.enabled = true;
        // Sync timing is reset so extrapolation does not reach back to frames from before this
        // start.
        frameTiming.resetSyncTiming();
        Context context = frameTiming.context;
        DisplayManager displayManager = (DisplayManager) context.getSystemService("display");
        VsyncSampler vsyncSampler = null;
        if (displayManager != null) {
            Choreographer choreographer;
            // A failure to get the Choreographer only disables vsync sampling, so release times
            // are then not snapped.
            try {
                choreographer = Choreographer.getInstance();
            } catch (RuntimeException e) {
                Logger.warn("VideoFrameReleaseHelper", "Vsync sampling disabled due to platform error", e);
                choreographer = null;
            }
            if (choreographer != null) {
                // API 33 and later get their own sampler class; older versions use the legacy one.
                if (Build.VERSION.SDK_INT >= 33) {
                    vsyncSampler = new Api33VsyncSampler(choreographer, displayManager);
                } else {
                    vsyncSampler = new LegacyVsyncSampler(choreographer, displayManager);
                }
            }
        }
        frameTiming.vsyncSampler = vsyncSampler;
        if (vsyncSampler != null) {
            vsyncSampler.start();
        }
        frameTiming.update(false);
    }

    /**
     * Maps the stream's first-frame behaviour to firstFrameState: 0 always forces the first frame,
     * 1 forces it once started, and 2 waits for the output stream's start position but never
     * raises a lower state.
     */
    public final void onStreamChanged(int releaseFirstFrameBehavior) {
        switch (releaseFirstFrameBehavior) {
            case 0:
                this.firstFrameState = 1;
                break;
            case 1:
                this.firstFrameState = 0;
                break;
            case 2:
                this.firstFrameState = Math.min(this.firstFrameState, 2);
                break;
            default:
                io.sentry.ThrowHelpers.unexpectedBranch();
                return;
        }
        this.timing.resetSyncTiming();
    }

    /**
     * A speed change voids the intervals measured so far, so both trackers are cleared and the
     * estimator starts over.
     */
    public final void setPlaybackSpeed(float playbackSpeed) {
        FrameTiming frameTiming = this.timing;
        frameTiming.playbackSpeed = playbackSpeed;
        FrameRateEstimator frameRateEstimator = frameTiming.frameRateEstimator;
        frameRateEstimator.primary.reset();
        frameRateEstimator.secondary.reset();
        frameRateEstimator.switching = false;
        frameRateEstimator.lastSampleTimeUs = Defaults.TIME_UNSET;
        frameRateEstimator.framesSinceStable = 0;
        frameTiming.refreshFrameRate();
    }

    public final void setOutputSurface(Surface outputSurface) {
        // lateFrameDetected is cleared on every call, but surface timing is rebuilt only when the
        // surface object really differs.
        this.hasSurface = outputSurface != null;
        this.lateFrameDetected = false;
        FrameTiming frameTiming = this.timing;
        if (frameTiming.surface != outputSurface) {
            frameTiming.resetForSurfaceChange();
            frameTiming.surface = outputSurface;
            frameTiming.update(true);
        }
        // Caps the first-frame state at 1, so a state of 2 or 3 falls back to always forcing the
        // next frame.
        this.firstFrameState = Math.min(this.firstFrameState, 1);
    }

    public final void setFrameRate(float frameRate) {
        // Zero or negative rates are rejected by checkArgument.
        Preconditions.checkArgument(frameRate > 0.0f);
        if (frameRate == this.playbackSpeed) {
            return;
        }
        this.playbackSpeed = frameRate;
        FrameTiming frameTiming = this.timing;
        frameTiming.frameRate = frameRate;
        frameTiming.update(false);
    }
}
