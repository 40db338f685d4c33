package unnamed;

/** Hands a built format to a track. */
public final class LogFormat {
    private LogFormat() {}

    public static void attachFormat(ImageBuilder builder, TrackOutput output) {
        output.format(builder.build());
    }
}
