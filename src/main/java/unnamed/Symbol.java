package unnamed;

/** A named marker object (kotlinx.coroutines' Symbol), e.g. CLOSED_EMPTY. */
public final class Symbol {
    public final String symbol;
    public final int ordinal;

    public Symbol(String symbol, int ordinal) {
        this.symbol = symbol;
        this.ordinal = ordinal;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
