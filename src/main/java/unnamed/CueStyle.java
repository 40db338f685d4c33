package unnamed;

import android.graphics.Bitmap;

/** Builder of a SubtitleCue (media3 Cue.Builder). */
public final class CueStyle {
    public CharSequence text;
    public Bitmap bitmap;
    public float line = -3.4028235E38f;
    public float position = -3.4028235E38f;
    public float size = -3.4028235E38f;
    public String align;

    public SubtitleCue build() {
        return new SubtitleCue(text, bitmap, line, position, size, align);
    }
}
