package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** Closes a resource (DispatchRunnable2 task 12: the metrics reporter). */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static void close(Closeable resource) throws IOException {
        if (resource != null) {
            resource.close();
        }
    }
}
