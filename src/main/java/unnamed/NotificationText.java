/*
 * Builds the text shown for a message of a given kind, using string resources. Unknown kinds are
 * treated as "other". With empty text it returns a localized label for the kind, using plural
 * resources for photos, videos and files when a count is given. With text present, voice gets a
 * microphone prefix and sticker is formatted into a sticker resource. All other cases, including a
 * null kind, return the text unchanged.
 */
package unnamed;

import android.content.res.Resources;

import dev.flida.comon.R;

import java.util.Set;
import kotlin.collections.SetsKt;

public abstract class NotificationText {
	public static final Set knownKinds = SetsKt.setOf(new String[]{"photo", "video", "photos", "videos", "album", "voice", "round_video", "file", "files", "sticker", "table", "other", "unsupported"});
	public static final Set pluralKinds = SetsKt.setOf(new String[]{"photos", "videos", "album", "files"});

	public static String describe(Resources res, String kind, Long count, String text) {
		if (kind != null) {
			if (!knownKinds.contains(kind)) {
				// Example: "gif" becomes "other" and gets the other label.
				kind = "other";
			}

			// When kind is non-null, text must be non-null, or length() throws
			// NullPointerException.
			if (text.length() <= 0) {
				// Narrowing to int keeps the low 32 bits; 3L becomes 3.
				Integer nCount = count != null ? (int) count.longValue() : null;

				String string;
				switch (kind) {
					case "photo":
						string = res.getString(R.string.comon_notification_kind_photo);
						break;
					case "video":
						string = res.getString(R.string.comon_notification_kind_video);
						break;
					case "photos":
						if (nCount == null) {
							string = res.getString(R.string.comon_notification_kind_photo);
						} else {
							// The count chooses the plural form and also fills the format
							// argument; 3 gives the plural form with 3.
							string = res.getQuantityString(R.plurals.comon_notification_kind_photos, nCount, nCount);
						}
						break;
					case "videos":
						if (nCount == null) {
							string = res.getString(R.string.comon_notification_kind_video);
						} else {
							string = res.getQuantityString(R.plurals.comon_notification_kind_videos, nCount, nCount);
						}
						break;
					// Album always gets the singular label, whatever the count.
					case "album":
						string = res.getString(R.string.comon_notification_kind_album);
						break;
					case "voice":
						string = res.getString(R.string.comon_notification_kind_voice);
						break;
					case "round_video":
						string = res.getString(R.string.comon_notification_kind_round_video);
						break;
					case "file":
						string = res.getString(R.string.comon_notification_kind_file);
						break;
					case "files":
						if (nCount == null) {
							string = res.getString(R.string.comon_notification_kind_file);
						} else {
							string = res.getQuantityString(R.plurals.comon_notification_kind_files, nCount, nCount);
						}
						break;
					case "sticker":
						string = res.getString(R.string.comon_notification_kind_sticker);
						break;
					case "table":
						string = res.getString(R.string.comon_notification_kind_table);
						break;
					default:
						string = res.getString(R.string.comon_notification_kind_other);
				}

				return string;
			} else if (kind.equals("voice")) {
				// The emoji and a space are put before the message text.
				return "🎤 ".concat(text);
			} else if (kind.equals("sticker")) {
				return res.getString(R.string.comon_notification_kind_sticker_emoji, text);
			}
		}

		// Reached for a null kind, or for non-empty text of any kind other than voice and sticker.
		return text;
	}
}
