package unnamed;

/** A matrix video effect (media3 MatrixTransformation, shrunk name): d tells whether it leaves a frame of this size unchanged. */
public interface a80 extends fw {
    boolean d(int width, int height);
}
