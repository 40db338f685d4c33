/*
 * Mutable per-stream record: state flags and a resume position beside the connection and settings,
 * with its own 64-byte chunk buffer.
 */
package unnamed;

public final class StreamState {
    public boolean encoding;
    public boolean flushing;
    public boolean closed;
    public long resumePos;
    public final Connection connection;
    public final Settings settings;
    public final ChunkBuffer buffer;

    public StreamState(Connection connection, Settings settings) {
        this.connection = connection;
        this.settings = settings;
        buffer = new ChunkBuffer(64, new byte[64]);
    }
}
