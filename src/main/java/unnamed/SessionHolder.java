package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A video edit session: its output tracks (with the metadata they get and the export result) and its project. */
public final class SessionHolder {
    public final Tracks tracks = new Tracks();
    public final Project project = new Project();

    public static final class Tracks {
        public final Map<String, String> metadata = new LinkedHashMap<>();
        public final ExportResult result = new ExportResult();

        public ExportResult result() {
            return result;
        }
    }

    public static final class Project {
        public Object runner;
    }

    public static final class ExportResult {
        public final List<Object> inputs = new ArrayList<>();
    }
}
