/*
 * Maps between frame indices and millisecond times, and looks up ranges at a time.
 */
package unnamed;

import java.util.List;

public interface TimeIndex {
    int count();
    int frameIndexAt(long timeMs);
    long timeAt(int frameIndex);
    List rangesAt(long timeMs);
}
