package unnamed;

import java.util.List;

/** The file types a file-selector call accepts: MIME types and file extensions. */
public final class AcceptTypes {
    public final List<String> mimeTypes;
    public final List<String> extensions;

    public AcceptTypes(List<String> mimeTypes, List<String> extensions) {
        this.mimeTypes = mimeTypes;
        this.extensions = extensions;
    }
}
