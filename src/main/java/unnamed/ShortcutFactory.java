/*
 * Builds chat shortcut descriptions and maps shortcut ids back to chat ids. createShortcut draws a
 * square icon bitmap, either from the chat's avatar bytes or as a coloured tile with the title's
 * initial. It then fills a ShortcutInfoCompat with id, labels, launch intent, category, locus id
 * and rank, and adds a Person for non-group chats. findChatId reverses the id scheme: it strips
 * the fixed prefix, checks the rest is 64 lowercase hex characters and confirms the id is still
 * among the dynamic shortcuts. Both methods depend on the same prefix.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.Person;
import androidx.core.content.LocusIdCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import kotlin.text.Regex;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.text.CharsKt;
import kotlin.math.MathKt;

public final class ShortcutFactory {
    public final Context context;
    /**
     * Matches exactly 64 characters from 0-9 and a-f, so uppercase hex fails.
     */
    public static final Regex HEX64_PATTERN = new Regex("[0-9a-f]{64}");
    /**
     * Palette for tiles without an avatar, indexed by the chat id's first two hex digits modulo
     * its eight entries.
     */
    public static final int[] AVATAR_COLORS = {Color.rgb(229, 115, 115), Color.rgb(240, 154, 74), Color.rgb(156, 204, 101), Color.rgb(77, 182, 172), Color.rgb(79, 195, 247), Color.rgb(121, 134, 203), Color.rgb(186, 104, 200), Color.rgb(240, 98, 146)};

    public ShortcutFactory(Context context) {
        this.context = context;
    }

    public final ShortcutInfoCompat createShortcut(ChatShortcut chat, int rank) {
        Context context = this.context;
        String chatId = chat.chatId;
        // findChatId strips this same prefix to recover chatId.
        String shortcutId = "comon.chat." + chatId;
        String title = chat.title;
        float density = context.getResources().getDisplayMetrics().density;
        // Target size is 108 dp in pixels; density 2.0 gives 216.
        int iconSize = MathKt.roundToInt(108.0f * density);
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(ShortcutManager.class);
        int iconMaxWidth = shortcutManager.getIconMaxWidth();
        // A positive launcher maximum caps the size, so 216 against a 192 maximum gives 192; a
        // maximum of zero or less leaves 216. Anything under 48 is raised to 48.
        int size = iconMaxWidth > 0 ? Math.min(iconSize, iconMaxWidth) : iconSize;
        if (size < 48) {
            size = 48;
        }
        Bitmap iconBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(iconBitmap);
        byte[] avatarBytes = chat.avatar;
        // decodeByteArray yields null for bytes it cannot decode, so bad avatar data falls through
        // to the letter tile.
        Bitmap avatar = avatarBytes != null ? BitmapFactory.decodeByteArray(avatarBytes, 0, avatarBytes.length) : null;
        if (avatar != null) {
            // Flags 1 and 2 turn on anti-aliasing and bitmap filtering.
            Paint paint = new Paint(3);
            // Takes the centred square of the avatar; a 300x200 image gives side 200, left 50, top
            // 0.
            int side = Math.min(avatar.getWidth(), avatar.getHeight());
            int left = (avatar.getWidth() - side) / 2;
            int top = (avatar.getHeight() - side) / 2;
            Rect rect = new Rect(left, top, left + side, top + side);
            canvas.drawBitmap(avatar, rect, new RectF(0.0f, 0.0f, size, size), paint);
            // After the full-bleed draw, the avatar is drawn again shrunk by a sixth of the size
            // on each side; at size 192 the inset is 32, so this copy spans 32 to 160.
            float inset = size / 6.0f;
            canvas.drawBitmap(avatar, rect, new RectF(inset, inset, size - inset, size - inset), paint);
            avatar.recycle();
        } else {
            // The first two chatId characters are read as hex, so "1f" is 31 and 31 % 8 picks
            // index 7. An id shorter than two characters makes substring throw, and non-hex
            // characters make parseInt throw NumberFormatException.
            String colorHex = chat.chatId.substring(0, 2);
            CharsKt.checkRadix(16);
            int colorIndex = Integer.parseInt(colorHex, 16);
            canvas.drawColor(AVATAR_COLORS[colorIndex % AVATAR_COLORS.length]);
            Paint textPaint = new Paint(1);
            // -1 has every ARGB bit set, which is opaque white.
            textPaint.setColor(-1);
            textPaint.setTextSize(size * 0.3f);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setFakeBoldText(true);
            // Uses the title's first code point, so a surrogate pair stays whole. An empty title
            // draws no letter; the label check below refuses it.
            if (!title.isEmpty()) {
                String initial = new String(Character.toChars(title.codePointAt(0))).toUpperCase(Locale.ROOT);
                float center = size / 2.0f;
                // ascent is negative, so subtracting half of descent plus ascent from the centre
                // puts the glyph's vertical middle at the tile centre.
                canvas.drawText(initial, center, center - ((textPaint.descent() + textPaint.ascent()) / 2.0f), textPaint);
            }
        }
        // The one icon object serves both the shortcut and the Person built below.
        IconCompat iconCompat = new IconCompat(5);
        iconCompat.mObj1 = iconBitmap;
        ShortcutInfoCompat builder = new ShortcutInfoCompat();
        builder.mContext = context;
        builder.mId = shortcutId;
        builder.mLabel = title;
        builder.mLongLabel = title;
        builder.mIcon = iconCompat;
        String launchUrl = chat.launchUrl;
        // A chat launch URL gives a VIEW intent on that URI; otherwise the package's launch intent
        // is used, and a bare MAIN intent if the package has none.
        Intent launchIntentForPackage = launchUrl != null ? new Intent("android.intent.action.VIEW", Uri.parse(launchUrl)) : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntentForPackage == null) {
            launchIntentForPackage = new Intent("android.intent.action.MAIN");
        }
        // setPackage limits resolution of the intent to this app's package.
        Intent intent = launchIntentForPackage.setPackage(context.getPackageName());
        Intent[] intentArr = {intent};
        builder.mIntents = intentArr;
        builder.mIsLongLived = true;
        Set categories = Collections.singleton("dev.comon.share.CHAT");
        android.util.ArraySet categorySet = new android.util.ArraySet(0);
        categorySet.addAll(categories);
        builder.mCategories = categorySet;
        // The locus id reuses the shortcut id.
        builder.mLocusId = new LocusIdCompat(shortcutId);
        builder.mRank = rank;
        // Only non-group chats get a Person, keyed by the shortcut id and sharing the icon.
        if (!chat.isGroup) {
            Person person = new Person();
            person.mName = title;
            person.mIcon = iconCompat;
            person.mUri = null;
            person.mKey = shortcutId;
            person.mIsBot = false;
            person.mIsImportant = false;
            Person[] persons = {person};
            builder.mPersons = persons;
        }
        // An empty label or missing intent throws IllegalArgumentException instead of yielding
        // a shortcut.
        if (TextUtils.isEmpty(builder.mLabel)) {
            io.sentry.ThrowHelpers.requireFailed("Shortcut must have a non-empty label");
            return null;
        }
        Intent[] intents = builder.mIntents;
        // mIntents was set to a one-element array above, so whenever the label is non-empty this
        // branch returns the builder.
        if (intents != null && intents.length != 0) {
            return builder;
        }
        io.sentry.ThrowHelpers.requireFailed("Shortcut must have an intent");
        return null;
    }

    /**
     * Returns the chat id only when the string has the prefix, the rest passes HEX64_PATTERN, and
     * a shortcut with exactly this id is among those ShortcutInfoCompat.dynamicShortcuts returns. Otherwise, including for null,
     * returns null.
     */
    public final String findChatId(String shortcutId) {
        if (shortcutId != null && shortcutId.startsWith("comon.chat.")) {
            if (HEX64_PATTERN.matches(StringsKt.removePrefix(shortcutId, "comon.chat."))) {
                // The dynamic shortcut list is fetched only after the format check passes.
                ArrayList shortcuts = ShortcutInfoCompat.dynamicShortcuts(this.context);
                if (!shortcuts.isEmpty()) {
                    Iterator it = shortcuts.iterator();
                    while (it.hasNext()) {
                        // Whole ids are compared, so a well-formed id that is no longer published
                        // still yields null.
                        if (Intrinsics.areEqual(((ShortcutInfoCompat) it.next()).mId, shortcutId)) {
                            return StringsKt.removePrefix(shortcutId, "comon.chat.");
                        }
                    }
                }
                return null;
            }
            return null;
        }
        return null;
    }
}
