package unnamed;

/** The check of a video source that VideoStagingStore serves to Dart. */
public final class SourceChecks {
    private SourceChecks() {
    }

    /** A check on a video source (token, range, file identity, staging files): failing reports "invalidSource" to Dart. */
    public static void checkSource(boolean valid) {
        if (!valid) {
            throw new PluginException("invalidSource");
        }
    }
}
