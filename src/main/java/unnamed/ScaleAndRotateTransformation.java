package unnamed;

/** A rotation effect (media3 ScaleAndRotateTransformation) by a degrees. */
public final class ScaleAndRotateTransformation implements MatrixTransformation {
    public final float a;

    public ScaleAndRotateTransformation(float degrees) {
        this.a = degrees;
    }

    @Override
    public boolean d(int width, int height) {
        return a % 360.0f == 0.0f;
    }
}
