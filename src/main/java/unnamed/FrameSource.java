/*
 * Contract for a source that starts, processes input, exposes output, releases.
 */
package unnamed;

public interface FrameSource {
    SourceOutput getOutput();

    int process(SourceInput input);

    void release();

    void start();
}
