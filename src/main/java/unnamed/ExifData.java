package unnamed;

import android.media.ExifInterface;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/** EXIF data of an image (androidx ExifInterface), on the platform ExifInterface: getExifAttribute reads a tag, exifByteOrder is the byte order. */
public final class ExifData {
    public final ByteOrder exifByteOrder = ByteOrder.BIG_ENDIAN;
    private final ExifInterface exif;

    public ExifData(InputStream stream) throws IOException {
        exif = new ExifInterface(stream);
    }

    public Attribute getExifAttribute(String tag) {
        String value = exif.getAttribute(tag);
        return value != null ? new Attribute(value) : null;
    }

    /** One tag's value; getIntValue reads it as an int (NumberFormatException when it is not one). */
    public static final class Attribute {
        private final String value;

        Attribute(String value) {
            this.value = value;
        }

        public int getIntValue(ByteOrder order) {
            return Integer.parseInt(value.trim());
        }
    }
}
