package unnamed;

/** A WebVTT cue's text and settings as parsed (WebvttCueInfoBuilder); build() gives the cue builder. */
public final class CueBuilder {
    public CharSequence text;
    public float line = -Float.MAX_VALUE;
    public float position = -Float.MAX_VALUE;
    public float size = -Float.MAX_VALUE;
    public String align;

    public CueStyle build() {
        CueStyle style = new CueStyle();
        style.text = text;
        style.line = line;
        style.position = position;
        style.size = size;
        style.align = align;
        return style;
    }
}
