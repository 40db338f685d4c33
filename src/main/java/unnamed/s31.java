package unnamed;

/** A share-target of android.app.shortcuts (androidx ShareTargetCompat): its data, target class and categories. */
public final class s31 {
    public final r31[] data;
    public final String targetClass;
    public final String[] categories;

    public s31(r31[] data, String targetClass, String[] categories) {
        this.data = data;
        this.targetClass = targetClass;
        this.categories = categories;
    }
}
