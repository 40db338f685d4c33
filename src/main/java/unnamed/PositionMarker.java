package unnamed;

/** The cause a position poller reports: kind 2 = no progress while playing, 3 = playing past the end; timeoutMs waited. */
public final class PositionMarker extends Exception {
    public final int kind;
    public final int timeoutMs;

    public PositionMarker(int kind, int timeoutMs) {
        super((kind == 2 ? "Player stuck playing without progress for " : "Player stuck playing without ending for ") + timeoutMs + " ms");
        this.kind = kind;
        this.timeoutMs = timeoutMs;
    }
}
