/*
 * Immutable width and height pair; the constructor accepts any int values without checking them.
 */
package unnamed;

/** An output size. */
public final class Geometry {
    public final int width;
    public final int height;

    public Geometry(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
