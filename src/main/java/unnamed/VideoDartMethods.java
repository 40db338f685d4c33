package unnamed;

/**
 * The names of the methods the app invokes on Dart for the video plugins, kept in one place to match
 * the Dart side.
 */
public final class VideoDartMethods {
    /** comon.video_player: asks Dart for bytes {id, requestId, offset, length}; Dart answers a byte[] of exactly length. */
    public static final String READ_CHUNK = "readVideoChunk";
    /** comon.video_player: a read request {id, requestId} is over (answered, failed or given up). */
    public static final String READ_FINISHED = "videoReadFinished";
    /** comon.video_player: the state map of one player. */
    public static final String STATE = "videoState";
    /** comon.cdlib_video_preparation: {jobId, progress 0..1} of a running prepareVideo. */
    public static final String PREPARATION_PROGRESS = "videoPreparationProgress";

    private VideoDartMethods() {
    }
}
