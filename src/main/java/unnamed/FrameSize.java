/*
 * Mutable holder for a frame's pixel width, height and a scale factor.
 */
package unnamed;

public final class FrameSize {
    public int width, height;
    public float scale;
}
