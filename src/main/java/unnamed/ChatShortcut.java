package unnamed;

/** A chat as a share target: its 64-hex id, title, avatar bytes, launch URL and whether it is a group. */
public final class ChatShortcut {
    public final String chatId;
    public final String title;
    public final byte[] avatar;
    public final String launchUrl;
    public final boolean isGroup;

    public ChatShortcut(String chatId, String title, byte[] avatar, String launchUrl, boolean isGroup) {
        this.chatId = chatId;
        this.title = title;
        this.avatar = avatar;
        this.launchUrl = launchUrl;
        this.isGroup = isGroup;
    }
}
