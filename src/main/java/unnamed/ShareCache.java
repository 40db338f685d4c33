/*
 * Copies shared content Uris into files in the app cache. copyFile takes the Uri's display name
 * from the content resolver (or the last path segment) and cleans it. It makes the name unique
 * against a set the caller passes in and that copyFile adds to, so calls that share one set never
 * reuse a file name. It then streams the bytes into the given shareDir and returns a map
 * describing the copy. The directory field only names the comon_shared folder; copyFile writes
 * wherever shareDir points.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/** The copies of shared files: one directory per share under the cache's comon_shared directory. */
public final class ShareCache {
    public static final ShareCacheCompanion Companion = new ShareCacheCompanion();
    public final Context context;
    public final File directory;

    public ShareCache(Context context) {
        this.context = context;
        this.directory = new File(context.getCacheDir(), "comon_shared");
    }

    /**
     * Copies one shared Uri into the share's directory under its display name, made unique among the share's
     * names, and returns {path, name, mimeType, size}. A failed copy leaves no partial file and throws.
     */
    public Map<String, Object> copyFile(Uri uri, File shareDir, HashSet<String> seenNames, String mimeType) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // Slashes become underscores so a provider's name cannot add path segments; empty, "." and
        // ".." names fall back to "file".
        name = name == null ? "" : name.replace('/', '_').trim();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            name = "file";
        }
        String unique = name;
        int dot = name.lastIndexOf('.');
        // add returns false for a taken name, so numbered variants are tried: "a.jpg" then
        // "a-1.jpg", "a-2.jpg"; ".env" has dot at 0 and becomes ".env-1".
        for (int n = 1; !seenNames.add(unique); n++) {
            unique = dot > 0 ? name.substring(0, dot) + "-" + n + name.substring(dot) : name + "-" + n;
        }
        shareDir.mkdirs();
        File out = new File(shareDir, unique);
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                throw new IOException("No stream for " + uri);
            }
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) >= 0; ) {
                    os.write(buffer, 0, read);
                }
            }
        } catch (IOException | RuntimeException e) {
            // Removes the partial file before rethrowing, so no truncated copy remains.
            out.delete();
            throw e;
        }
        String type = resolver.getType(uri);
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("path", out.getPath());
        file.put("name", unique);
        // The resolver's type wins; the caller's mimeType is only the fallback.
        file.put("mimeType", type != null ? type : mimeType);
        file.put("size", out.length());
        return file;
    }
}
