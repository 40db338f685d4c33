package unnamed;

/** A file picked through the file selector: its cached copy's path, MIME type, name, size, bytes and any error. */
public final class SelectedFile {
    public final String path;
    public final String mimeType;
    public final String name;
    public final long size;
    public final byte[] bytes;
    public final FileSelectorNativeException error;

    public SelectedFile(String path, String mimeType, String name, long size, byte[] bytes, FileSelectorNativeException error) {
        this.path = path;
        this.mimeType = mimeType;
        this.name = name;
        this.size = size;
        this.bytes = bytes;
        this.error = error;
    }
}
