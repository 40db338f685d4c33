package unnamed;

import java.io.File;

/**
 * Maps a value to a Bundle, by kind; reportFailure throws for a folder that could not be made.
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

    /** A folder that could not be made: throws IllegalStateException(message + dir) (kotlin's check). */
    public static void reportFailure(File dir, String message) {
        throw new IllegalStateException(message + dir);
    }
}
