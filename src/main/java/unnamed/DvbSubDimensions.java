package unnamed;

/** The DVB subtitle pages a decoder reads: the composition page and the ancillary page. */
public final class DvbSubDimensions {
    public final int compositionPageId;
    public final int ancillaryPageId;

    public DvbSubDimensions(int compositionPageId, int ancillaryPageId) {
        this.compositionPageId = compositionPageId;
        this.ancillaryPageId = ancillaryPageId;
    }
}
