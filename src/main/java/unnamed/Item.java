package unnamed;

/** Audio attributes of a track (usage and content type), or an item handed to a PlayerEventListener. */
public final class Item {
    public final int usage;
    public final int contentType;

    public Item(int usage, int contentType) {
        this.usage = usage;
        this.contentType = contentType;
    }
}
