package unnamed;

/** Out values of VideoFrameReleaseHelper.getFrameReleaseAction: how early the frame is and when to release it (System.nanoTime). */
public final class FrameReleaseInfo {
    public long earlyUs = Defaults.TIME_UNSET;
    public long releaseTimeNs = Defaults.TIME_UNSET;
}
