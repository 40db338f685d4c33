/*
 * Audio device value for the phone earpiece, with the fixed name "Earpiece".
 */
package unnamed;

public final class EarpieceDevice extends AudioDeviceBase {
    public final String name;

    public EarpieceDevice() {
        this.name = "Earpiece";
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final int hashCode() {
        // Hashing and equality both use only name. Since every instance carries the same name, all
        // EarpieceDevice objects are equal and share one hash.
        return this.name.hashCode();
    }

    @Override
    public final String toString() {
        return "Earpiece(name=" + this.name + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        // Any other type, including another AudioDeviceBase subclass, is never equal.
        if (this != obj) {
            if (obj instanceof EarpieceDevice) {
                if (this.name.equals(((EarpieceDevice) obj).name)) {
                	return true;
                }
            }
            return false;
        }
        return true;
    }
}
