// Stand-in for the device's media store provider (MediaStore, authority "media"), which Robolectric lacks:
// one SQLite table of MediaStore.Files rows (images media_type 1, videos 3) with the columns the app queries
// and inserts, each row's bytes in a file of its own, and thumbnails made from them; a video written by the app
// gets its duration as the device's media scanner reads it once the item is no longer pending. URIs:
// content://media/<volume>/file, .../images/media[/id], .../video/media[/id].
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Stores rows in an in-memory SQLite table and each item's bytes in the app's
 * files/media-store/<id>, treating the external and external_primary volumes as one; the device
 * keeps items on shared storage, where external spans every volume.
 */
public final class MediaStoreStandIn extends ContentProvider {
    private MemoryDatabase helper;

    @Override
    public boolean onCreate() {
        helper = new MemoryDatabase(getContext(),
                "CREATE TABLE files (_id INTEGER PRIMARY KEY, volume_name TEXT, media_type INTEGER,"
                        + " mime_type TEXT, _display_name TEXT, date_added INTEGER, datetaken INTEGER,"
                        + " duration INTEGER, is_pending INTEGER DEFAULT 0, _data TEXT)");
        return true;
    }

    /** 1 for .../images/..., 3 for .../video/..., 0 for the Files collection. */
    private static int mediaType(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.size() < 2 ? 0 : path.get(1).equals("images") ? 1 : path.get(1).equals("video") ? 3 : 0;
    }

    /** The row id of an item URI (.../media/<id>), or -1 for a collection. */
    private static long rowId(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.size() == 4 ? Long.parseLong(path.get(3)) : -1;
    }

    private static String where(Uri uri, String selection, List<String> args) {
        StringBuilder sql = new StringBuilder("volume_name = ?");
        args.add(0, uri.getPathSegments().get(0).equals("external_primary") ? "external" : uri.getPathSegments().get(0));
        int type = mediaType(uri);
        if (type != 0) {
            sql.append(" AND media_type = ").append(type);
        }
        if (rowId(uri) >= 0) {
            sql.append(" AND _id = ").append(rowId(uri));
        }
        return selection == null ? sql.toString() : sql + " AND (" + selection + ")";
    }

    private static List<String> args(String[] selectionArgs) {
        List<String> list = new java.util.ArrayList<>();
        if (selectionArgs != null) {
            list.addAll(java.util.Arrays.asList(selectionArgs));
        }
        return list;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = args(selectionArgs);
        return helper.getReadableDatabase().query("files", projection, where(uri, selection, args),
                args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("volume_name", uri.getPathSegments().get(0).equals("external_primary") ? "external" : uri.getPathSegments().get(0));
        row.put("media_type", mediaType(uri));
        if (!row.containsKey("date_added")) {
            row.put("date_added", System.currentTimeMillis() / 1000);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = db.insert("files", null, row);
        if (!row.containsKey("_data")) {
            ContentValues data = new ContentValues();
            data.put("_data", new File(new File(getContext().getFilesDir(), "media-store"), String.valueOf(id)).getPath());
            db.update("files", data, "_id = ?", new String[] {String.valueOf(id)});
        }
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Told of each written video's file under its two names (the file, its content Uri) before the scanner reads
     * it, so that the media framework stand-in knows it (set by MediaRows).
     */
    public static java.util.function.BiConsumer<String, String> scanned = (path, name) -> { };

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = args(selectionArgs);
        if (mediaType(uri) == 3 && rowId(uri) >= 0 && Integer.valueOf(0).equals(values.getAsInteger("is_pending"))) {
            String data = column(uri, "_data");
            scanned.accept(data, data);
            scanned.accept(data, uri.toString());
            try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                retriever.setDataSource(data);
                values = new ContentValues(values);
                values.put("duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (IOException e) {
                // nothing held
            }
        }
        return helper.getWritableDatabase().update("files", values, where(uri, selection, args), args.toArray(new String[0]));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = args(selectionArgs);
        // Deletes the rows only and leaves their files on disk, while the device's media store
        // also removes the file of each deleted item.
        return helper.getWritableDatabase().delete("files", where(uri, selection, args), args.toArray(new String[0]));
    }

    private String column(Uri uri, String name) {
        try (Cursor c = query(uri, new String[] {name}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return rowId(uri) < 0 ? null : column(uri, "mime_type");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String data = rowId(uri) < 0 ? null : column(uri, "_data");
        if (data == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(data);
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /** Thumbnails (the "image/*" view of an item): the image itself, or a JPEG of a video's first frame. */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts, CancellationSignal signal)
            throws FileNotFoundException {
        String type = getType(uri);
        // Images take the default ContentProvider path, which hands back the whole file, and a
        // video yields its first frame at full size; the device's provider scales both to the size
        // that ContentResolver.loadThumbnail passes in opts.
        if (type == null || !type.startsWith("video/") || !mimeTypeFilter.startsWith("image/")) {
            return super.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(column(uri, "_data"));
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                throw new FileNotFoundException("no frame in " + uri);
            }
            File thumb = File.createTempFile("thumb", ".jpg", getContext().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(thumb)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return new AssetFileDescriptor(ParcelFileDescriptor.open(thumb, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                    thumb.length());
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing held
            }
        }
    }
}
