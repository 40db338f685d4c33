package unnamed;

/** One <data> of a share-target in android.app.shortcuts (androidx ShareTargetXmlParser's TargetData): its mime type. */
public final class r31 {
    public final String mimeType;

    public r31(String mimeType) {
        this.mimeType = mimeType;
    }
}
