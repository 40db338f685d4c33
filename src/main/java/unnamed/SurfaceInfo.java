/*
 * Holds an output surface's identity key, width, height and rotation, with equality and hashing
 * over all four fields.
 */
package unnamed;

import java.util.Objects;

/** An output surface (media3 SurfaceInfo): its identity key, size and rotation; compared by value. */
public final class SurfaceInfo {
    public final Object key;
    public final int width;
    public final int height;
    public final int rotation;

    public SurfaceInfo(Object key, int width, int height, int rotation) {
        this.key = key;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SurfaceInfo)) {
            return false;
        }
        SurfaceInfo that = (SurfaceInfo) other;
        // The key is called directly, so an info whose key is null throws here instead of
        // returning false.
        return key.equals(that.key) && width == that.width && height == that.height && rotation == that.rotation;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal infos always get equal hash
        // codes.
        return Objects.hash(key, width, height, rotation);
    }
}
