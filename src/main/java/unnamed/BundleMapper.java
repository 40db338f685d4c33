package unnamed;

import java.io.File;
import java.util.NoSuchElementException;

/**
 * A grab-bag name: its static logMessage reports a row that is gone (as ErrorReporter.report). Its
 * instances (new BundleMapper(int), apply(Object)) belong to other areas, see requests.
 */
public class BundleMapper {
    /** 20: turns a subtitle cue into the bundle that PreviewCodec.toParcelBytes marshals. */
    public final int kind;

    public BundleMapper(int kind) {
        this.kind = kind;
    }

    /** Kind 20: a SubtitleCue as a Bundle (its text, bitmap and layout values). */
    public Object apply(Object value) {
        if (kind != 20) {
            throw new IllegalStateException("kind " + kind);
        }
        SubtitleCue cue = (SubtitleCue) value;
        android.os.Bundle bundle = new android.os.Bundle();
        if (cue.text != null) {
            bundle.putCharSequence("text", cue.text);
        }
        if (cue.bitmap != null) {
            bundle.putParcelable("bitmap", cue.bitmap);
        }
        bundle.putFloat("line", cue.line);
        bundle.putFloat("position", cue.position);
        bundle.putFloat("size", cue.size);
        bundle.putString("align", cue.align);
        return bundle;
    }

    /** Throws NoSuchElementException(prefix + id + suffix), e.g. "event 12 is gone". */
    public static void logMessage(String prefix, Object id, String suffix) {
        throw new NoSuchElementException(prefix + id + suffix);
    }

    /** A folder that could not be made: throws IllegalStateException(message + dir) (kotlin's check). */
    public static void reportFailure(File dir, String message) {
        throw new IllegalStateException(message + dir);
    }
}
