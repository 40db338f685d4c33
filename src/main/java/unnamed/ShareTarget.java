package unnamed;

/** A share-target of android.app.shortcuts (androidx ShareTargetCompat): its data, target class and categories. */
public final class ShareTarget {
    public final ShareTargetData[] data;
    public final String targetClass;
    public final String[] categories;

    public ShareTarget(ShareTargetData[] data, String targetClass, String[] categories) {
        this.data = data;
        this.targetClass = targetClass;
        this.categories = categories;
    }
}
