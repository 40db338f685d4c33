package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic helpers called under this shrunk name: deep equality and hash (as Checks2), rounding,
 * closing, and the NAL start code. (Area members of this grab-bag name are listed in its requests.)
 */
public final class so {
    /** The 4-byte NAL unit start code 00 00 00 01. */
    public static final byte[] NAL_START_CODE = {0, 0, 0, 1};

    private so() {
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
}
