package unnamed;

import java.io.File;

import kotlin.io.FilesKt;

/** kotlin-stdlib's File.deleteRecursively under another name. */
public final class u10 {
    private u10() {
    }

    /** Deletes the file or the directory with everything in it; false when something stayed. */
    public static boolean h0(File file) {
        return FilesKt.deleteRecursively(file);
    }
}
