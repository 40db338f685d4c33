package unnamed;

/** Out values of VideoFrameReleaseHelper.getFrameReleaseAction: how early the frame is and when to release it (System.nanoTime). */
public final class FrameReleaseInfo {
    public long earlyUs = -9223372036854775807L;
    public long releaseTimeNs = -9223372036854775807L;
}
