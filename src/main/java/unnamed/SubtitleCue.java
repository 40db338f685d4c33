package unnamed;

import android.graphics.Bitmap;

/** One subtitle cue (media3 Cue): text or bitmap, with its line, position and size (unset: -Float.MAX_VALUE) and alignment. */
public final class SubtitleCue {
    public final CharSequence text;
    public final Bitmap bitmap;
    public final float line;
    public final float position;
    public final float size;
    public final String align;

    public SubtitleCue(CharSequence text, Bitmap bitmap, float line, float position, float size, String align) {
        this.text = text;
        this.bitmap = bitmap;
        this.line = line;
        this.position = position;
        this.size = size;
        this.align = align;
    }
}
