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

import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import kotlin.text.Regex;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds one dynamic launcher shortcut per chat and maps a shortcut id back to its chat id; both
 * sides rely on the "comon.chat." prefix.
 */
public final class ShortcutFactory {
    public final Context context;
    public static final Regex HEX64_PATTERN = new Regex("[0-9a-f]{64}");
    public static final int[] AVATAR_COLORS = {Color.rgb(229, 115, 115), Color.rgb(240, 154, 74), Color.rgb(156, 204, 101), Color.rgb(77, 182, 172), Color.rgb(79, 195, 247), Color.rgb(121, 134, 203), Color.rgb(186, 104, 200), Color.rgb(240, 98, 146)};

    public ShortcutFactory(Context context) {
        this.context = context;
    }

    public final b41 createShortcut(ChatShortcut chat, int i) {
        boolean z;
        b41 shortcut;
        Context context = this.context;
        String str = chat.chatId;
        // The shortcut id is the prefix plus the chat id. findChatId strips this same prefix, so
        // the two must change together.
        String str2 = "comon.chat." + str;
        String str3 = chat.title;
        float f = context.getResources().getDisplayMetrics().density;
        // Icon side starts from 108 dp times density (216 at density 2.0). It is capped by the
        // launcher's maximum icon width when that is positive and raised to at least 48 px.
        int f0 = so.f0(108.0f * f);
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(ShortcutManager.class);
        int iconMaxWidth = shortcutManager.getIconMaxWidth();
        int min = iconMaxWidth > 0 ? Math.min(f0, iconMaxWidth) : f0;
        if (min < 48) {
            min = 48;
        }
        Bitmap createBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        byte[] bArr = chat.avatar;
        Bitmap decodeByteArray = bArr != null ? BitmapFactory.decodeByteArray(bArr, 0, bArr.length) : null;
        if (decodeByteArray != null) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            Paint paint = new Paint(3);
            // Takes the centred square of the avatar. For example, 300x200 gives side 200 and x
            // offset 50, so the source rect runs from 50 to 250 across and 0 to 200 down.
            int min2 = Math.min(decodeByteArray.getWidth(), decodeByteArray.getHeight());
            int width = (decodeByteArray.getWidth() - min2) / 2;
            int height = (decodeByteArray.getHeight() - min2) / 2;
            Rect rect = new Rect(width, height, width + min2, height + min2);
            // The avatar is drawn full-size, then drawn again on top inset by a sixth of the side.
            // With a 216 px icon the inset is 36, so the inner copy spans 36 to 180.
            canvas.drawBitmap(decodeByteArray, rect, new RectF(0.0f, 0.0f, min, min), paint);
            float f2 = min / 6.0f;
            canvas.drawBitmap(decodeByteArray, rect, new RectF(f2, f2, min - f2, min - f2), paint);
            // The decoded bitmap is not used after drawing, so it is recycled here.
            decodeByteArray.recycle();
        } else {
            // The first two chat id characters, read as hex, pick the colour. For example, "a3"
            // gives 163, and 163 % 8 = 3 selects rgb(77,182,172). An id shorter than two
            // characters, or not hex, throws here.
            String substring = chat.chatId.substring(0, 2);
            fa.m(16);
            int parseInt = Integer.parseInt(substring, 16);
            int[] iArr = AVATAR_COLORS;
            canvas.drawColor(iArr[parseInt % iArr.length]);
            Paint paint2 = new Paint(1);
            paint2.setColor(-1);
            paint2.setTextSize(min * 0.3f);
            paint2.setTextAlign(Paint.Align.CENTER);
            paint2.setFakeBoldText(true);
            // Uses the title's first code point, so a surrogate pair stays whole. An empty title
            // draws no letter; the label check below refuses it.
            if (!str3.isEmpty()) {
                String str4 = new String(Character.toChars(str3.codePointAt(0))).toUpperCase(Locale.ROOT);
                float f3 = min / 2.0f;
                // Shifting the baseline by half of (descent + ascent) centres the glyph vertically
                // on the icon.
                canvas.drawText(str4, f3, f3 - ((paint2.descent() + paint2.ascent()) / 2.0f), paint2);
            }
        }
        IconCompat iconCompat = new IconCompat(5);
        iconCompat.b = createBitmap;
        b41 builder = new b41();
        builder.a = context;
        builder.b = str2;
        builder.e = str3;
        builder.f = str3;
        builder.h = iconCompat;
        String str5 = chat.launchUrl;
        // A launch URL opens as VIEW; otherwise the app's launch intent is used, and bare MAIN if
        // that is null. setPackage keeps the intent inside this app.
        Intent launchIntentForPackage = str5 != null ? new Intent("android.intent.action.VIEW", Uri.parse(str5)) : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntentForPackage == null) {
            launchIntentForPackage = new Intent("android.intent.action.MAIN");
        }
        Intent intent = launchIntentForPackage.setPackage(context.getPackageName());
        Intent[] intentArr = {intent};
        builder.c = intentArr;
        builder.l = true;
        Set categories = Collections.singleton("dev.comon.share.CHAT");
        android.util.ArraySet i4Var = new android.util.ArraySet(0);
        i4Var.addAll(categories);
        builder.j = i4Var;
        builder.k = new yh0(str2);
        builder.m = i;
        // Only non-group chats get a person, built from the title, the icon and the shortcut id.
        if (chat.isGroup) {
            shortcut = builder;
        } else {
            shortcut = builder;
            ms0 person = new ms0();
            person.a = str3;
            person.b = iconCompat;
            person.c = null;
            person.d_2 = str2;
            person.e = false;
            person.f = false;
            ms0[] persons = {person};
            shortcut.i = persons;
        }
        // An empty label or missing intent throws IllegalArgumentException instead of yielding
        // a shortcut.
        if (TextUtils.isEmpty(shortcut.e)) {
            io.sentry.d.k("Shortcut must have a non-empty label");
            return null;
        }
        Intent[] intentArr2 = shortcut.c;
        if (intentArr2 != null && intentArr2.length != 0) {
            return shortcut;
        }
        io.sentry.d.k("Shortcut must have an intent");
        return null;
    }

    /**
     * Returns the chat id only when the string has the prefix, the rest passes HEX64_PATTERN, and
     * a shortcut with exactly this id is among those h41.u returns. Otherwise, including for null,
     * returns null.
     */
    public final String findChatId(String str) {
        if (str != null && str.startsWith("comon.chat.")) {
            if (HEX64_PATTERN.matches(d81.w0(str, "comon.chat."))) {
                ArrayList shortcuts = h41.u(this.context);
                if (!shortcuts.isEmpty()) {
                    Iterator it = shortcuts.iterator();
                    while (it.hasNext()) {
                        if (Intrinsics.areEqual(((b41) it.next()).b, str)) {
                            return d81.w0(str, "comon.chat.");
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
