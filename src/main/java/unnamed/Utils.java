package unnamed;

/** The gallery's pick intent and the metadata stamp of an export. */
public final class Utils {
    private Utils() {
    }

    /**
     * The system photo picker for up to maxItems images and videos; where the activity has none, a document
     * chooser for images and videos.
     */
    public static android.content.Intent createPickIntent(android.app.Activity activity, int maxItems) {
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            android.content.Intent picker = new android.content.Intent(android.provider.MediaStore.ACTION_PICK_IMAGES);
            if (maxItems > 1) {
                picker.putExtra(android.provider.MediaStore.EXTRA_PICK_IMAGES_MAX, maxItems);
            }
            if (picker.resolveActivity(activity.getPackageManager()) != null) {
                return picker;
            }
        }
        return new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(android.content.Intent.CATEGORY_OPENABLE)
                .putExtra(android.content.Intent.EXTRA_MIME_TYPES, new String[] {"image/*", "video/*"})
                .putExtra(android.content.Intent.EXTRA_ALLOW_MULTIPLE, maxItems > 1);
    }

    /** Stamps an export's output tracks with the built metadata and one more entry (key, value). */
    public static void applyMetadata(SessionHolder.Tracks tracks, java.util.Map<String, String> metadata, String key, String value) {
        tracks.metadata.putAll(metadata);
        tracks.metadata.put(key, value);
    }
}
