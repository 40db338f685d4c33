package unnamed;

import android.media.ExifInterface;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/** EXIF data of an image (androidx ExifInterface), on the platform ExifInterface: c reads a tag, g is the byte order. */
public final class ExifData {
    public final ByteOrder g = ByteOrder.BIG_ENDIAN;
    private final ExifInterface exif;

    public ExifData(InputStream stream) throws IOException {
        exif = new ExifInterface(stream);
    }

    public Attribute c(String tag) {
        String value = exif.getAttribute(tag);
        return value != null ? new Attribute(value) : null;
    }

    /** One tag's value; i reads it as an int (NumberFormatException when it is not one). */
    public static final class Attribute {
        private final String value;

        Attribute(String value) {
            this.value = value;
        }

        public int i(ByteOrder order) {
            return Integer.parseInt(value.trim());
        }
    }
}
