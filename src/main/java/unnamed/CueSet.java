package unnamed;

/** The subtitle cues shown at a position (none for these videos). */
public final class CueSet {
    public static final CueSet EMPTY = new CueSet(RegularImmutableList.EMPTY);
    public final Object cues;

    public CueSet(Object cues) {
        this.cues = cues;
    }
}
