package unnamed;

/**
 * Told of each frame VideoFrameReleaseHelper decides on (the video renderer's frame-timing callback): true when it
 * took the frame itself (action 4).
 */
public interface FrameReleaseSink {
    boolean onFrame(long earlyUs, long positionUs, boolean forceRelease, boolean waitingForDeadline);
}
