/*
 * Plain value object (it extends no Throwable) pairing a PickerErrorCode with a message. Equality,
 * hash and string form all use both fields.
 */
package unnamed;

public final class FileSelectorNativeException {
    public final PickerErrorCode code;

    public final String message;

    public FileSelectorNativeException(PickerErrorCode code, String message) {
        // Throws NullPointerException for a null message; code is not checked.
        message.getClass();
        this.code = code;
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        // Needs the exact same class, then compares code and message through Equality.areEqual.
        if (other != null && other.getClass().equals(FileSelectorNativeException.class)) {
            if (this != other) {
                FileSelectorNativeException exception = (FileSelectorNativeException) other;
                if (!Equality.areEqual(this.code, exception.code) || !Equality.areEqual(this.message, exception.message)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Seeds the hash with the class hash, then folds in code and then message with multiplier
        // 31.
        return (((FileSelectorNativeException.class.hashCode() * 31) + Equality.hashCodeOf(this.code)) * 31) + Equality.hashCodeOf(this.message);
    }

    @Override
    public final String toString() {
        return "FileSelectorNativeException(fileSelectorExceptionCode=" + this.code + ", message=" + this.message + ")";
    }
}
