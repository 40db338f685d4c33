/*
 * Reads the device MediaStore for JPEG and PNG images and for videos. parse turns an id string
 * into a content URI, and queryMediaIds builds ids in that same "volume:type:id" form for each
 * page of results. Listing only runs when getPermissionState reports full or limited access.
 * exists checks that an entry's MIME type and row are still present. loadThumbnail returns the
 * asset as JPEG bytes.
 */
package unnamed;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import kotlin.text.Regex;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.SetsKt;

/** Access to photos and videos in the MediaStore: permissions, list pages and thumbnails. */
public final class MediaStoreGallery {

    /**
     * The volume part of an id must be 1 to 40 letters, digits, underscores or hyphens.
     */
    public static final Regex ID_PATTERN = new Regex("[a-zA-Z0-9_-]{1,40}");

    public final Context context;
    public final ContentResolver contentResolver;
    public final SharedPreferences preferences;

    public MediaStoreGallery(final Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();
        // getPermissionState reads the "requested" flag from this private preferences file.
        preferences = context.getSharedPreferences("comon-media-gallery", Context.MODE_PRIVATE);
    }

    /** Parses an id of the form {@code "<volume>:image|video:<mediaId>"} into a reference to the asset. */
    public static MediaEntry parse(final String id) {
        // The split has no limit, so an id with extra colons gives more than three parts and fails
        // the check below.
        final List parts = StringsKt.split(id, new char[] {':'}, false, 0);
        final boolean valid = parts.size() == 3
                && ID_PATTERN.matches((CharSequence) parts.get(0))
                && CollectionsKt.listOf(new String[] {"image", "video"}).contains(parts.get(1));
        Preconditions.require(valid);
        // toLongOrNull gives null for text that is not a number, and the id must also be positive;
        // for example, "external_primary:video:42" gives the video collection URI of volume
        // external_primary with 42 appended.
        final Long mediaId = StringsKt.toLongOrNull((String) parts.get(2));
        Preconditions.require(mediaId != null && mediaId > 0L);
        final boolean isVideo = Intrinsics.areEqual(parts.get(1), "video");
        final Uri collection = isVideo
                ? MediaStore.Video.Media.getContentUri((String) parts.get(0))
                : MediaStore.Images.Media.getContentUri((String) parts.get(0));
        final Uri uri = ContentUris.withAppendedId(collection, mediaId);
        return new MediaEntry(id, uri, isVideo);
    }

    /** "full" / "limited" / "denied" / "undetermined", without opening a dialog. */
    public String getPermissionState() {
        // From API 33 on, images and videos have separate permissions, and only holding both
        // counts as full access.
        if (Build.VERSION.SDK_INT >= 33) {
            final boolean imagesGranted = context.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            final boolean videoGranted = context.checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
            if (imagesGranted && videoGranted) {
                return "full";
            }
            // Holding only one of the two, or on API 34 and later the user-selected permission,
            // counts as limited access.
            if (imagesGranted || videoGranted || Build.VERSION.SDK_INT >= 34
                    && context.checkSelfPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                return "limited";
            }
        } else if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return "full";
        }
        // With no access, whether a request was ever recorded decides between denied and
        // undetermined.
        return preferences.getBoolean("requested", false) ? "denied" : "undetermined";
    }

    /** Whether the asset still exists (and is of the expected type). */
    public boolean exists(final MediaEntry entry) {
        // Images are accepted only as JPEG or PNG, the same types the list query selects, while
        // videos may have any video/ type.
        final var type = contentResolver.getType(entry.uri);
        if (type == null || entry.isVideo && !type.startsWith("video/") || !entry.isVideo && !SetsKt.setOf(new String[] {
                "image/jpeg",
                "image/png"}).contains(type)) {
            return false;
        }
        final var cursor = contentResolver.query(entry.uri, new String[] {
                MediaStore.MediaColumns._ID
        }, null, null, null);
        if (cursor == null) return false;
        try (cursor) {
            // moveToFirst is true only when the query returned the asset's row.
            return cursor.moveToFirst();
        }
    }

    /** The page from position {@code offset}, at most {@code limit} long, ordered by date_added DESC, _id DESC. */
    public List queryMediaIds(final int offset, final int limit) {
        // A page holds 1 to 64 items and offset cannot be negative; any other values fail this
        // precondition.
        Preconditions.require(offset >= 0 && 1 <= limit && limit < 65);
        final boolean allowed = SetsKt.setOf(new String[] {"full", "limited"}).contains(getPermissionState());
        final List empty = CollectionsKt.emptyList();
        if (!allowed) {
            return empty;
        }
        final Uri filesUri = MediaStore.Files.getContentUri("external");
        // The volume name column exists only from API 29 on; earlier releases use the external
        // volume name for every row.
        final boolean includeVolume = Build.VERSION.SDK_INT >= 29;
        final ArrayList projection = new ArrayList<>(new ArrayCollection(new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.MediaColumns.DURATION}));
        if (includeVolume) {
            projection.add(MediaStore.MediaColumns.VOLUME_NAME);
        }
        // The column indices used below are 0 for id, 1 for media type, 2 for duration and, from
        // API 29, 3 for volume.
        final String[] columns = (String[]) projection.toArray(new String[0]);
        // media_type 1 is an image, 3 a video.
        final var where = "(media_type = 1 AND mime_type IN (?, ?)) OR media_type = 3";
        final var args = new String[] { "image/jpeg", "image/png" };
        final var order = "date_added DESC, " + MediaStore.Files.FileColumns._ID + " DESC";
        final var cursor = contentResolver.query(filesUri, columns, where, args, order);
        if (cursor == null) return empty;
        try (cursor) {
            // An offset at or past the row count leaves the cursor unmoved and gives an empty
            // page.
            if (!cursor.moveToPosition(offset)) {
                return empty;
            }
            final BoundedList tiles = new BoundedList(10);
            List result = tiles;
            // The cursor already sits on the first row, so a do-while reads that row before it
            // advances.
            do {
                final var isVideo = cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                final var volume = includeVolume ? cursor.getString(3) : MediaStore.VOLUME_EXTERNAL;
                // In a do-while, continue jumps to the loop condition, so a row without a volume
                // is skipped, does not count toward limit, and the cursor still advances.
                if (volume == null) continue;
                final var id = volume + ":" + (isVideo ? "video" : "image") + ":" + cursor.getLong(0);
                // Photos always report 0; for example, image 17 on the external volume gives {id:
                // "external:image:17", video: false, durationMs: 0}.
                final long durationMs = isVideo ? cursor.getLong(2) : 0L;
                tiles.add(MapUtils.mapOf(new KeyValuePair[] {
                        new KeyValuePair("id", id),
                        new KeyValuePair("video", isVideo),
                        new KeyValuePair("durationMs", durationMs)}));
            } while (tiles.length() < limit && cursor.moveToNext());
            // The list is closed to changes; an empty one is replaced by the shared empty instance.
            tiles.checkIsMutable();
            tiles.isReadOnly = true;
            if (tiles.itemCount <= 0) {
                result = BoundedList.EMPTY;
            }
            return result;
        }
    }

    /** A JPEG thumbnail (up to 256×256, quality 75); null before API 29. */
    public byte[] loadThumbnail(final MediaEntry entry) {
        // Returns null on releases before API 29 without trying to load anything.
        if (Build.VERSION.SDK_INT < 29) {
            return null;
        }
        final Bitmap bitmap = Thumbnails.load(contentResolver, entry.uri, new Size(256, 256));
        try {
            final var stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            return stream.toByteArray();
        } finally {
            // The bitmap is recycled even when compression throws, so it cannot be used after this
            // method returns.
            bitmap.recycle();
        }
    }
}
