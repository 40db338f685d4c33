package unnamed;

/** A named marker object (kotlinx.coroutines' Symbol), e.g. CLOSED_EMPTY. */
public final class x50 {
    public final String symbol;
    public final int ordinal;

    public x50(String symbol, int ordinal) {
        this.symbol = symbol;
        this.ordinal = ordinal;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
