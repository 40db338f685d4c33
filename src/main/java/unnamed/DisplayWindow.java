/*
 * Holds six display-definition values as immutable ints, set once by the constructor and read
 * straight from the public fields.
 */
package unnamed;

/** A DVB display definition: the display size and the window within it. */
public final class DisplayWindow {
    public final int width;
    public final int height;
    /**
     * The window bounds come as start/end pairs, horizontal first. They are stored without any
     * check of their order or range.
     */
    public final int horizontalStart;
    public final int horizontalEnd;
    public final int verticalStart;
    public final int verticalEnd;

    public DisplayWindow(int width, int height, int horizontalStart, int horizontalEnd, int verticalStart, int verticalEnd) {
        this.width = width;
        this.height = height;
        this.horizontalStart = horizontalStart;
        this.horizontalEnd = horizontalEnd;
        this.verticalStart = verticalStart;
        this.verticalEnd = verticalEnd;
    }
}
