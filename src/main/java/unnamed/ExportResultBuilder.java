package unnamed;

/**
 * The builder of an export result (media3 ExportResult.Builder), with the fields ModuleScheduler
 * fills: audio c bitrate, d channels, e sample rate, g MIME type; video h bitrate, i height, j width, k frame
 * count, o colour info, p MIME type; f/l encoder names; n the processed inputs.
 */
public final class ExportResultBuilder {
    public int c;
    public int d;
    public int e;
    public String f;
    public String g;
    public int h;
    public int i;
    public int j;
    public int k;
    public String l;
    public Object n = ImmutableList.builder();
    public Object o;
    public String p;
}
