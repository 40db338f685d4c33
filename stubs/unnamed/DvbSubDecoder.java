// Stand-in for the media library's DVB subtitle decoder, which no served package provides and which would outgrow
// its one caller (PreviewCodec.createSubtitleDecoder): it holds the drawing state and the default colour tables
// of ETSI EN 300 743 that the caller sets up, and decodes nothing.
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class DvbSubDecoder implements CueBoxParser {
    public Paint defaultPaint;
    public Paint fillPaint;
    public Canvas canvas;
    public DisplayWindow displayWindow;
    public ClutProcessor clut;
    public DvbSubDimensions dimensions;

    /** The default 4-bit table: transparent, then full and half intensity primaries and greys. */
    public static int[] clutEntries4Bit() {
        int[] entries = new int[16];
        for (int i = 1; i < 16; i++) {
            int level = (i & 8) == 0 ? 255 : 127;
            entries[i] = Color.argb(255, (i & 1) != 0 ? level : 0, (i & 2) != 0 ? level : 0, (i & 4) != 0 ? level : 0);
        }
        return entries;
    }

    /** The default 8-bit table. */
    public static int[] clutEntries8Bit() {
        int[] entries = new int[256];
        for (int i = 1; i < 256; i++) {
            if (i < 8) {
                entries[i] = Color.argb(63, (i & 1) != 0 ? 255 : 0, (i & 2) != 0 ? 255 : 0, (i & 4) != 0 ? 255 : 0);
                continue;
            }
            int r = ((i & 1) != 0 ? 85 : 0) + ((i & 16) != 0 ? 170 : 0);
            int g = ((i & 2) != 0 ? 85 : 0) + ((i & 32) != 0 ? 170 : 0);
            int b = ((i & 4) != 0 ? 85 : 0) + ((i & 64) != 0 ? 170 : 0);
            int r2 = ((i & 1) != 0 ? 43 : 0) + ((i & 16) != 0 ? 85 : 0);
            int g2 = ((i & 2) != 0 ? 43 : 0) + ((i & 32) != 0 ? 85 : 0);
            int b2 = ((i & 4) != 0 ? 43 : 0) + ((i & 64) != 0 ? 85 : 0);
            switch (i & 136) {
                case 0:
                    entries[i] = Color.argb(255, r, g, b);
                    break;
                case 8:
                    entries[i] = Color.argb(127, r, g, b);
                    break;
                case 128:
                    entries[i] = Color.argb(255, 127 + r2, 127 + g2, 127 + b2);
                    break;
                default:
                    entries[i] = Color.argb(255, r2, g2, b2);
                    break;
            }
        }
        return entries;
    }

    @Override
    public void parseSubtitles(byte[] bytes, int offset, int length, SubtitleInput info, ValueConsumer consumer) {
        throw new UnsupportedOperationException("DVB subtitles are not decoded in this build");
    }
}
