package unnamed;

/** Loading info a SequenceableLoader continues with (media3 LoadingInfo): the playback position in microseconds. */
public final class LoadingInfo {
    public final long playbackPositionUs;

    public LoadingInfo(long playbackPositionUs) {
        this.playbackPositionUs = playbackPositionUs;
    }
}
