package unnamed;

/** A matrix video effect (media3 MatrixTransformation): d tells whether it leaves a frame of this size unchanged. */
public interface MatrixTransformation extends Effect {
    boolean d(int width, int height);
}
