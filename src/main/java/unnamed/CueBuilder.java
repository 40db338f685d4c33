package unnamed;

/** A WebVTT cue's text and settings as parsed (WebvttCueInfoBuilder); build() gives the cue builder. */
public final class CueBuilder {
    public CharSequence text;
    public float line = -3.4028235E38f;
    public float position = -3.4028235E38f;
    public float size = -3.4028235E38f;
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
