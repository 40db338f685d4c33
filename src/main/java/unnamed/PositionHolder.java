package unnamed;

/** Where an extractor asks its caller to continue reading (media3 PositionHolder). */
public final class PositionHolder {
    public long position;
}
