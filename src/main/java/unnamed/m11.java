package unnamed;

/** A rotation effect (media3 ScaleAndRotateTransformation, shrunk name) by a degrees. */
public final class m11 implements a80 {
    public final float a;

    public m11(float degrees) {
        this.a = degrees;
    }

    @Override
    public boolean d(int width, int height) {
        return a % 360.0f == 0.0f;
    }
}
