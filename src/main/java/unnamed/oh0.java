package unnamed;

/** Loading info a SequenceableLoader continues with (media3 LoadingInfo): a = playback position in microseconds. */
public final class oh0 {
    public final long a;

    public oh0(long playbackPositionUs) {
        this.a = playbackPositionUs;
    }
}
