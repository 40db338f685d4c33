/*
 * Answers Os.fstat in tests with the real attributes of the host file behind a descriptor. It
 * resolves /proc/self/fd/N to the file it names and reads the unix attribute view in one call,
 * then builds a StructStat from those values.
 */
package dev.flida.comon;

import android.system.StructStat;
import java.io.FileDescriptor;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;
import org.robolectric.util.ReflectionHelpers;

/**
 * Os.fstat as the device answers it (Robolectric's gives zeros): device, inode, mode, size and times of the
 * open file, read through its /proc link. Registered in robolectric.properties.
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class FileStat extends ShadowLinux {
    @Implementation
    @Override
    protected StructStat fstat(FileDescriptor fd) {
        // The private "fd" field holds the host descriptor number, which /proc/self/fd resolves in
        // this JVM's own process.
        int number = ReflectionHelpers.getField(fd, "fd");
        try {
            Map<String, Object> a = Files.readAttributes(Paths.get("/proc/self/fd/" + number).toRealPath(),
                    "unix:dev,ino,mode,nlink,uid,gid,rdev,size,lastAccessTime,lastModifiedTime,ctime");
            long size = (Long) a.get("size");
            // Block size is fixed at 4096 and blocks are counted in 512-byte units, rounded up: a
            // size of 1000 gives (1000 + 511) / 512 = 2.
            return new StructStat((Long) a.get("dev"), (Long) a.get("ino"), (Integer) a.get("mode"), (Integer) a.get("nlink"),
                    (Integer) a.get("uid"), (Integer) a.get("gid"), (Long) a.get("rdev"), size, seconds(a.get("lastAccessTime")),
                    seconds(a.get("lastModifiedTime")), seconds(a.get("ctime")), 4096, (size + 511) / 512);
        } catch (java.io.IOException e) {
            // A descriptor that cannot be resolved or read fails the calling test with an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whole seconds only; any fraction is truncated.
     */
    private static long seconds(Object time) {
        return ((FileTime) time).to(java.util.concurrent.TimeUnit.SECONDS);
    }
}
