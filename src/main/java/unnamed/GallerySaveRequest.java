package unnamed;

/** A saveToGallery call: what to store in MediaStore, from a file path or from bytes. */
public final class GallerySaveRequest {
    public final boolean isVideo;
    public final String fileName;
    public final String path;
    public final byte[] bytes;
    public final Long creationTime;

    public GallerySaveRequest(boolean isVideo, String fileName, String path, byte[] bytes, Long creationTime) {
        this.isVideo = isVideo;
        this.fileName = fileName;
        this.path = path;
        this.bytes = bytes;
        this.creationTime = creationTime;
    }
}
