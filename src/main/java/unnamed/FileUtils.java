package unnamed;

import java.io.File;

import kotlin.io.FilesKt;

/** kotlin-stdlib file helpers. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Replaces the file's content with the bytes. */
    public static void writeBytes(File file, byte[] bytes) {
        FilesKt.writeBytes(file, bytes);
    }

    /** Deletes the file or the directory with everything in it; false when something stayed. */
    public static boolean deleteTree(File file) {
        return FilesKt.deleteRecursively(file);
    }
}
