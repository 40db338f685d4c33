package unnamed;

/** The loudness-codec controller that owns a LoudnessUpdateListener; bundleMapper maps the parameter bundle. */
public final class LoudnessOwner {
    public final Object bundleMapper;

    public LoudnessOwner(Object bundleMapper) {
        this.bundleMapper = bundleMapper;
    }
}
