package unnamed;

import java.util.List;

/**
 * One share intent as parsed: its text, subject, content Uris (items), shortcut id, the intent's mime type
 * and the number of items already rejected.
 */
public final class ShareData {
    public final String text;
    public final String subject;
    public final List items;
    public final String shortcutId;
    public final String mimeType;
    public final int rejected;

    public ShareData(String text, String subject, List items, String shortcutId, String mimeType, int rejected) {
        this.text = text;
        this.subject = subject;
        this.items = items;
        this.shortcutId = shortcutId;
        this.mimeType = mimeType;
        this.rejected = rejected;
    }
}
