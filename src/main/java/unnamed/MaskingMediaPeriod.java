package unnamed;

/**
 * A media period created before its source can make it: id, requested position preparePositionUs,
 * position override preparePositionOverrideUs; createPeriod creates the real period mediaPeriod from source
 * mediaSource once the id is known.
 */
public final class MaskingMediaPeriod implements MediaPeriod {
    public final MediaPeriodId id;
    public final long preparePositionUs;
    public final Allocator allocator;
    public MediaSource mediaSource;
    public MediaPeriod mediaPeriod;
    public long preparePositionOverrideUs = Defaults.TIME_UNSET;

    public MaskingMediaPeriod(MediaPeriodId id, Allocator allocator, long preparePositionUs) {
        this.id = id;
        this.allocator = allocator;
        this.preparePositionUs = preparePositionUs;
    }

    public final void createPeriod(MediaPeriodId id) {
        mediaPeriod = mediaSource.createPeriod(id, allocator, preparePositionOverrideUs != Defaults.TIME_UNSET ? preparePositionOverrideUs : preparePositionUs);
    }
}
