package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/** Reads shares: a received SEND intent, and a share target that Dart sends. */
public final class ShareParsing {
    private ShareParsing() {
    }

    /**
     * A SEND or SEND_MULTIPLE intent as a share: text, subject, the stream Uris, the shortcut id and the
     * type. A stream extra that holds no Uri, or a null item, counts as rejected.
     */
    public static ShareData parseShareIntent(Intent intent) {
        List<?> stream;
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            stream = Build.VERSION.SDK_INT >= 33 ? AndroidCompat.getStreamUriList(intent) : intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        } else {
            Object one = Build.VERSION.SDK_INT >= 33 ? AndroidCompat.getStreamUri(intent) : intent.getParcelableExtra(Intent.EXTRA_STREAM);
            stream = one != null ? List.of(one) : null;
        }
        List<Uri> items = new ArrayList<>();
        int rejected = stream == null && intent.hasExtra(Intent.EXTRA_STREAM) ? 1 : 0;
        if (stream != null) {
            for (Object item : stream) {
                if (item instanceof Uri) {
                    items.add((Uri) item);
                } else {
                    rejected++;
                }
            }
        }
        CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        return new ShareData(text != null ? text.toString() : null, intent.getStringExtra(Intent.EXTRA_SUBJECT), items,
                intent.getStringExtra(Intent.EXTRA_SHORTCUT_ID), intent.getType(), rejected);
    }

    /**
     * A share target from Dart, {chatId (64 lower-case hex), title (not empty), avatar?, launchUrl?, isGroup?},
     * or null when it is not one.
     */
    public static ChatShortcut parseTarget(Object value) {
        if (!(value instanceof java.util.Map)) {
            return null;
        }
        java.util.Map<?, ?> map = (java.util.Map<?, ?>) value;
        Object chatId = map.get("chatId");
        Object title = map.get("title");
        if (!(chatId instanceof String) || !((String) chatId).matches("[0-9a-f]{64}") || !(title instanceof String) || ((String) title).isEmpty()) {
            return null;
        }
        Object avatar = map.get("avatar");
        Object launchUrl = map.get("launchUrl");
        return new ChatShortcut((String) chatId, (String) title, avatar instanceof byte[] ? (byte[]) avatar : null,
                launchUrl instanceof String ? (String) launchUrl : null, Boolean.TRUE.equals(map.get("isGroup")));
    }
}
