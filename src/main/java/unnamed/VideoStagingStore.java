/*
 * Manages lease directories for staging video files under no-backup storage, and gives checked
 * read-only access to source files. createSourceToken records a source's identity (device, inode,
 * size and a native version string) in a JSON token. openSource checks that token against the
 * file's current identity and keeps the open descriptor under a random id, and readSource then
 * reads ranges by that id. createLease holds the static STAGING_LOCK and an exclusive lock on the
 * .owner file while it removes stale lease directories and creates a new locked one. releaseLease
 * deletes a lease's directory under STAGING_LOCK.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;

import dev.comon.media.NativeFileTimes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;
import kotlin.text.Regex;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class VideoStagingStore {
    /**
     * Gives the no-backup directory and the content resolver used for content URIs.
     */
    public final Context context;
    /**
     * Maps each lease id to the StagingLease this store holds; the entry keeps the .lease file
     * open and locked until releaseLease.
     */
    public final LinkedHashMap leases;
    public final File stagingDir;
    /**
     * Maps each source id to its OpenFile; openSource adds only while fewer than 4 are held, so it
     * never holds more than 4.
     */
    public final LinkedHashMap sources;
    /**
     * Static, so every store in the process shares it. Two threads of one JVM locking the .owner
     * file through separate channels would get OverlappingFileLockException, and this monitor
     * keeps those calls apart.
     */
    public static final Object STAGING_LOCK = new Object();
    /**
     * Matches the lower-case UUID text that UUID.toString produces, so only directories named as
     * lease ids are ever swept.
     */
    public static final Regex LEASE_ID_PATTERN = new Regex("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}");

    public VideoStagingStore(Context context) {
        context.getClass();
        this.context = context;
        this.stagingDir = new File(context.getNoBackupFilesDir(), "video-staging-v1");
        this.leases = new LinkedHashMap();
        this.sources = new LinkedHashMap();
    }

    /**
     * Returns the pair (identity string, size). Any replacement or resize of the file changes the
     * identity.
     */
    public static KeyValuePair computeIdentity(ParcelFileDescriptor parcelFileDescriptor) throws ErrnoException, PluginException {
        StructStat fstat = Os.fstat(parcelFileDescriptor.getFileDescriptor());
        long size = fstat.st_size;
        // Only regular files from 1 byte up to 2147483648 bytes pass; for example, an empty file
        // or a directory fails here.
        boolean validSize = OsConstants.S_ISREG(fstat.st_mode) && 1 <= size && size < 2147483649L;
        SourceChecks.checkSource(validSize);
        String versionId = NativeFileTimes.INSTANCE.read(parcelFileDescriptor.getFd());
        if (versionId == null) {
            throw new PluginException("invalidSource");
        }
        long device = fstat.st_dev;
        long inode = fstat.st_ino;
        long currentSize = fstat.st_size;

        StringBuilder sb = new StringBuilder();
        sb.append(device);
        sb.append(':');
        sb.append(inode);
        sb.append(':');
        sb.append(currentSize);
        sb.append(':');
        sb.append(versionId);

        // For device 64769, inode 1234 and size 5000, the identity begins "64769:1234:5000:" and
        // ends with the native version string.
        return new KeyValuePair(sb.toString(), Long.valueOf(fstat.st_size));
    }

    /**
     * Opens the input, computes its identity and encodes version, input and identity as UTF-8
     * JSON. The descriptor is closed on both paths: by closeFinally when something is thrown, and
     * by the explicit close on success.
     */
    public final byte[] createSourceToken(String input) {
        try {
            ParcelFileDescriptor descriptor = openDescriptor(input);
            byte[] bytes;
            try {
                KeyValuePair result = computeIdentity(descriptor);
                String identity = (String) result.first;
                JSONObject json = new JSONObject();
                json.put("version", 1);
                json.put("input", input);
                json.put("identity", identity);

                String token = json.toString();
                bytes = token.getBytes(Charsets.UTF_8);

                // This cap matches the one openSource enforces, so a token returned here is never
                // rejected for length there.
                if (bytes.length > 65536) {
                    throw new PluginException("tooLarge");
                }
            } catch (Throwable throwable) {
                try {
                    throw throwable;
                } finally {
                    CloseableKt.closeFinally(descriptor, throwable);
                }
            }

            descriptor.close();
            return bytes;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Both locks are held for the whole sweep and creation. Returns leaseId and directory, plus
     * input when inputRequested is true.
     */
    public final LinkedHashMap createLease(boolean inputRequested) {
        try {
            File dir = this.stagingDir;
            File ownerFile = new File(dir, ".owner");

            synchronized (STAGING_LOCK) {
                // The directory must exist once this step is done, either newly made or already
                // present.
                SourceChecks.checkSource(dir.mkdirs() || dir.isDirectory());
                RandomAccessFile ownerAccess = new RandomAccessFile(ownerFile, "rw");
                LinkedHashMap result;

                try {
                    // The blocking lock waits for other processes to finish their own sweep and
                    // creation.
                    FileLock ownerLock = ownerAccess.getChannel().lock();

                    try {
                        // Remove stale lease directories whose lease file is no longer locked.
                        File[] entries = dir.listFiles();
                        // listFiles returns null on an I/O error, and then the sweep is skipped.
                        if (entries != null) {
                            ArrayList candidates = new ArrayList();

                            for (File entry : entries) {
                                String name = entry.getName();
                                name.getClass();

                                if (LEASE_ID_PATTERN.matches(name) && entry.isDirectory()) {
                                    candidates.add(entry);
                                }
                            }

                            Iterator it = candidates.iterator();

                            while (it.hasNext()) {
                                File candidate = (File) it.next();

                                File canonicalFile = candidate.getCanonicalFile();
                                File parentFile = canonicalFile.getParentFile();
                                File canonicalDir = dir.getCanonicalFile();

                                // A candidate whose canonical path resolves outside the staging
                                // directory, for example through a symbolic link, fails the whole
                                // call instead of being deleted.
                                SourceChecks.checkSource(Intrinsics.areEqual(parentFile, canonicalDir));

                                File leaseFile = new File(candidate, ".lease");
                                // A directory with no .lease file is removed only when it is
                                // empty; any other such directory is left in place.
                                if (!leaseFile.exists()) {
                                    File[] contents = candidate.listFiles();

                                    if (contents != null && contents.length == 0) {
                                        candidate.delete();
                                    }

                                    continue;
                                }

                                // A lease this store holds is live. Closing a second handle on
                                // its file would drop the process's lock on it, so it is not
                                // opened here.
                                if (this.leases.containsKey(candidate.getName())) {
                                    continue;
                                }

                                RandomAccessFile leaseAccess = new RandomAccessFile(leaseFile, "rw");

                                try {
                                    FileLock leaseLock = null;
                                    try {
                                        // FileLock belongs to the whole JVM. A lease held by
                                        // another store of this process throws here instead of
                                        // returning null, so it is left alone as live.
                                        leaseLock = leaseAccess.getChannel().tryLock();
                                    } catch (OverlappingFileLockException ignored) {
                                    }

                                    // A null result means another process holds the lease, so it
                                    // is live and kept.
                                    if (leaseLock != null) {
                                        try {
                                            // Deletes the directory when the lease file is empty
                                            // (the marker was never written) or its first line is
                                            // the marker. A file with other content is kept.
                                            if (leaseAccess.length() == 0 || Intrinsics.areEqual(leaseAccess.readLine(), "comon-video-stage-v1")) {
                                                FilesKt.deleteRecursively(candidate);
                                            }
                                        } catch (Throwable throwable) {
                                            try {
                                                throw throwable;
                                            } finally {
                                                AutoCloseableKt.closeFinally(leaseLock, throwable);
                                            }
                                        }
                                        // The lock is released before the file is closed; an
                                        // unlocked lease that was not deleted stays for a later
                                        // sweep.
                                        AutoCloseableKt.closeFinally(leaseLock, null);
                                    }
                                } catch (Throwable throwable) {
                                    try {
                                        throw throwable;
                                    } finally {
                                        CloseableKt.closeFinally(leaseAccess, throwable);
                                    }
                                }
                                leaseAccess.close();
                            }
                        }

                        File[] existing = dir.listFiles();
                        int length = existing != null ? existing.length : 0;
                        // The count includes .owner and every other entry. For example, .owner
                        // plus 16 lease directories makes 17, and the call fails with busy.
                        if (length >= 17) throw new PluginException("busy");

                        String leaseId = UUID.randomUUID().toString(); // UUID

                        leaseId.getClass();
                        File leaseDir = new File(dir, leaseId);
                        // mkdir fails if the name already exists, so a clashing id fails the call
                        // instead of sharing a directory.
                        SourceChecks.checkSource(leaseDir.mkdir());

                        RandomAccessFile newLeaseAccess = new RandomAccessFile(new File(leaseDir, ".lease"), "rw");

                        FileLock newLeaseLock;
                        try {
                            // This lock stays held until releaseLease, and it is what makes
                            // tryLock in other processes' sweeps treat the lease as live.
                            newLeaseLock = newLeaseAccess.getChannel().lock();

                            newLeaseAccess.writeBytes("comon-video-stage-v1\n");
                            // Syncing makes the marker durable before the lease is handed out, so
                            // a later sweep can recognise the file.
                            newLeaseAccess.getFD().sync();
                        } catch (Throwable throwable) {
                            // A lease that could not be set up is closed and its directory removed.
                            newLeaseAccess.close();
                            FilesKt.deleteRecursively(leaseDir);
                            throw throwable;
                        }

                        this.leases.put(leaseId, new StagingLease(leaseDir, newLeaseAccess, Objects.requireNonNull(newLeaseLock)));

                        result = MapUtils.mapOf(new KeyValuePair[]{new KeyValuePair("leaseId", leaseId), new KeyValuePair("directory", leaseDir.getPath())});
                        if (inputRequested) {
                            File inputFile = new File(leaseDir, "original.media");
                            // The directory is brand new, so the input file is created empty; an
                            // existing file would fail the call.
                            SourceChecks.checkSource(inputFile.createNewFile());

                            result.put("input", inputFile.getPath());
                        }
                    } catch (Throwable throwable) {
                        try {
                            throw throwable;
                        } finally {
                            AutoCloseableKt.closeFinally(ownerLock, throwable);
                        }
                    }
                    // The owner lock is released first and its file closed after, whether creation
                    // succeeded or threw.
                    AutoCloseableKt.closeFinally(ownerLock, null);
                } catch (Throwable throwable) {
                    try {
                        throw throwable;
                    } finally {
                        CloseableKt.closeFinally(ownerAccess, throwable);
                    }
                }
                ownerAccess.close();
                return result;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Needs a token from createSourceToken. Returns the new source id and the file length.
     */
    public final Map openSource(byte[] tokenBytes) {
        try {
            int length = tokenBytes.length;
            Map openFiles = this.sources;

            // Rejects tokens over 65536 bytes and refuses a fifth open source.
            SourceChecks.checkSource(length <= 65536 && openFiles.size() < 4);

            String text = new String(tokenBytes, Charsets.UTF_8);
            JSONObject json = new JSONObject(text);

            SourceChecks.checkSource(json.getInt("version") == 1);

            String input = json.getString("input");
            input.getClass();

            ParcelFileDescriptor descriptor = openDescriptor(input);

            try {
                KeyValuePair result = computeIdentity(descriptor);

                String id = (String) result.first;
                long size = ((Number) result.second).longValue();

                // A file that changed after the token was made has a different identity and is
                // rejected here.
                SourceChecks.checkSource(Intrinsics.areEqual(id, json.getString("identity")));

                String sourceId = UUID.randomUUID().toString();
                sourceId.getClass();

                // On success the descriptor is not closed; the map entry now owns it.
                openFiles.put(sourceId, new OpenFile(descriptor, id, size));

                return MapUtils.mapOf(new KeyValuePair("id", sourceId), new KeyValuePair("length", Long.valueOf(size)));

            } catch (Throwable throwable) {
                // Any failure after opening closes the descriptor, so no open file is left
                // untracked.
                descriptor.close();
                throw throwable;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Accepts a plain path, a file URI or a content URI; any other scheme throws invalidSource.
     */
    public final ParcelFileDescriptor openDescriptor(String source) throws FileNotFoundException, PluginException {
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();

        File file;
        if (scheme != null) {
            int hashCode = scheme.hashCode();

            if (hashCode != 3143036) {
                if (hashCode == 951530617 && scheme.equals("content")) {
                    // Content URIs are opened read-only through the resolver; a null descriptor
                    // counts as an invalid source.
                    ParcelFileDescriptor descriptor = this.context.getContentResolver().openFileDescriptor(uri, "r");

                    if (descriptor != null) return descriptor;

                    throw new PluginException("invalidSource");
                }

                throw new PluginException("invalidSource");

            } else if (!scheme.equals("file")) {
                throw new PluginException("invalidSource");
            }
        }

        if (uri.getScheme() == null) {
            file = new File(source);

        } else {
            String path = uri.getPath();
            path.getClass();

            file = new File(path);
        }

        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        descriptor.getClass();

        return descriptor;
    }

    /**
     * Reads at most length bytes from offset in a source opened by openSource.
     */
    public final byte[] readSource(long offset, String sourceId, int length) {
        try {
            OpenFile openFile = (OpenFile) this.sources.get(sourceId);
            if (openFile == null) {
                throw new PluginException("invalidSource");
            }

            String identity = openFile.identity;
            ParcelFileDescriptor descriptor = openFile.descriptor;
            long size = openFile.length;

            // Offset may equal the size, and length must be from 1 to 262144.
            SourceChecks.checkSource(0 <= offset && offset <= size && 1 <= length && length < 262145);

            // The identity is checked before the read, so a file swapped since openSource fails
            // before any bytes are read.
            Object currentIdentity = computeIdentity(descriptor).first;

            SourceChecks.checkSource(Intrinsics.areEqual(currentIdentity, identity));

            // Example: size 1000, offset 900 and length 4096 give 100 bytes. Offset equal to the
            // size gives an empty array and skips the loop.
            int count = (int) Math.min(length, size - offset);
            byte[] bytes = new byte[count];

            int total = 0;

            while (total < count) {
                // pread reads at an absolute position without moving the descriptor's offset;
                // short reads repeat until count is reached.
                int pread = Os.pread(descriptor.getFileDescriptor(), bytes, total, count - total, offset + total);

                // A zero result means the file ended early, and that fails the read.
                SourceChecks.checkSource(pread > 0);

                total += pread;
            }

            // The source must be unchanged after the read as well.
            Object finalIdentity = computeIdentity(descriptor).first;

            SourceChecks.checkSource(Intrinsics.areEqual(finalIdentity, identity));

            return bytes;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * An unknown or already released id does nothing.
     */
    public final void releaseLease(String leaseId) {
        try {
            leaseId.getClass();

            synchronized (STAGING_LOCK) {
                StagingLease stagingLease = (StagingLease) this.leases.remove(leaseId);
                if (stagingLease != null) {
                    try {
                        // A failed deletion throws encoding, but the lease has already left the
                        // map and the finally block still drops its lock. Its directory is then
                        // left for a later sweep.
                        boolean deleted = FilesKt.deleteRecursively(stagingLease.directory);
                        if (!deleted) {
                            throw new PluginException("encoding");
                        }
                    } finally {
                        // The lock is released before the file is closed.
                        stagingLease.lock.release();
                        stagingLease.leaseFile.close();
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
