/*
 * Tells a frame pipeline whether the rotation leaves frames unchanged.
 */
package unnamed;

/** A rotation effect (media3 ScaleAndRotateTransformation) by rotationDegrees. */
public final class ScaleAndRotateTransformation implements MatrixTransformation {
    public final float rotationDegrees;

    public ScaleAndRotateTransformation(float degrees) {
        this.rotationDegrees = degrees;
    }

    @Override
    public boolean isNoOp(int width, int height) {
        // Java's float % keeps the sign, so 0, 720 and -360 count as no-ops while 90 or -270 do
        // not; width and height are ignored.
        return rotationDegrees % 360.0f == 0.0f;
    }
}
