package unnamed;

/** A DVB colour look-up table definition: its id and its 2-, 4- and 8-bit entry tables (ARGB). */
public final class ClutProcessor {
    public final int id;
    public final int[] clut2Bit;
    public final int[] clut4Bit;
    public final int[] clut8Bit;

    public ClutProcessor(int id, int[] clut2Bit, int[] clut4Bit, int[] clut8Bit) {
        this.id = id;
        this.clut2Bit = clut2Bit;
        this.clut4Bit = clut4Bit;
        this.clut8Bit = clut8Bit;
    }
}
