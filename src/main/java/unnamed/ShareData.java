package unnamed;

import java.util.List;

/**
 * One share intent as parsed: text (first), subject (second), the content Uris (items), the shortcut id
 * (value), the intent's mime type (extra) and the items already rejected (count).
 */
public final class ShareData {
    public final String first;
    public final String second;
    public final List items;
    public final String value;
    public final String extra;
    public final int count;

    public ShareData(String text, String subject, List items, String shortcutId, String mimeType, int rejected) {
        this.first = text;
        this.second = subject;
        this.items = items;
        this.value = shortcutId;
        this.extra = mimeType;
        this.count = rejected;
    }
}
