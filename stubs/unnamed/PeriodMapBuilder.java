// Stand-in for Guava's ImmutableMap.Builder<MediaPeriodId, Timeline> as media3 uses it.
package unnamed;

public final class PeriodMapBuilder {
    private final PeriodMap map = new PeriodMap();
    private boolean duplicate;

    public PeriodMapBuilder(int expectedSize) {}

    public PeriodMapBuilder put(Object key, Object value) {
        duplicate |= map.put(key, value) != null;
        return this;
    }

    /** With throwIfDuplicateKeys a key put twice fails, as ImmutableMap.Builder.buildOrThrow does; else the last value wins. */
    public PeriodMap build(boolean throwIfDuplicateKeys) {
        if (throwIfDuplicateKeys && duplicate) {
            throw new IllegalArgumentException("Multiple entries with same key");
        }
        return map;
    }
}
