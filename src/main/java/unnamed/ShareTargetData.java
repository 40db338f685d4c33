package unnamed;

/** One <data> of a share-target in android.app.shortcuts (androidx ShareTargetXmlParser's TargetData): its mime type. */
public final class ShareTargetData {
    public final String mimeType;

    public ShareTargetData(String mimeType) {
        this.mimeType = mimeType;
    }
}
