/*
 * Collects a cue's text or bitmap and layout settings, then copies them unchanged into a new
 * SubtitleCue.
 */
package unnamed;

import android.graphics.Bitmap;

/** Builder of a SubtitleCue (media3 Cue.Builder). */
public final class CueStyle {
    public CharSequence text;
    public Bitmap bitmap;
    /**
     * -Float.MAX_VALUE marks a setting left unset.
     */
    public float line = -Float.MAX_VALUE;
    public float position = -Float.MAX_VALUE;
    public float size = -Float.MAX_VALUE;
    public String align;

    public SubtitleCue build() {
        return new SubtitleCue(text, bitmap, line, position, size, align);
    }
}
