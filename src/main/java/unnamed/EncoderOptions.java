package unnamed;

/** How an Encoder lays out JSON: indent and line separator ("" for compact), nesting limit and flags. */
public final class EncoderOptions {
    /** Flag: leave out map entries whose value is null. */
    public static final int SKIP_NULLS = 1;
    public final String indent;
    public final String lineSeparator;
    public final int maxDepth;
    public final int flags;

    public EncoderOptions(String indent, String lineSeparator, int maxDepth, int flags) {
        this.indent = indent;
        this.lineSeparator = lineSeparator;
        this.maxDepth = maxDepth;
        this.flags = flags;
    }
}
