package unnamed;

/** A matrix video effect (media3 MatrixTransformation): isNoOp tells whether it leaves a frame of this size unchanged. */
public interface MatrixTransformation extends Effect {
    boolean isNoOp(int width, int height);
}
