package dev.comon.media;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.Map;

/**
 * The product's file-version helper (a Kotlin object): the version of an open file is its modification and
 * status-change times in nanoseconds, read through the descriptor's /proc link, so a rewrite of the same
 * inode at the same size still changes the identity.
 */
public final class NativeFileTimes {
    public static final NativeFileTimes INSTANCE = new NativeFileTimes();

    private NativeFileTimes() {
    }

    /** "mtimeNs:ctimeNs" of the file behind {@code fd}, or null when it cannot be read. */
    public String read(int fd) {
        try {
            Path path = Paths.get("/proc/self/fd/" + fd).toRealPath();
            Map<String, Object> times = Files.readAttributes(path, "unix:lastModifiedTime,ctime");
            return nanos(times.get("lastModifiedTime")) + ":" + nanos(times.get("ctime"));
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    private static long nanos(Object time) {
        FileTime t = (FileTime) time;
        return t.to(java.util.concurrent.TimeUnit.SECONDS) * 1_000_000_000L + t.toInstant().getNano();
    }
}
