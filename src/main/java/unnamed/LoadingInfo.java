package unnamed;

/** Loading info a SequenceableLoader continues with (media3 LoadingInfo): a = playback position in microseconds. */
public final class LoadingInfo {
    public final long a;

    public LoadingInfo(long playbackPositionUs) {
        this.a = playbackPositionUs;
    }
}
