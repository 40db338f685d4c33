// Stand-in for androidx.core (AAR-only): ShortcutInfoCompat, with its conversions to and from the platform
// ShortcutInfo.
package androidx.core.content.pm;

import android.content.Context;
import android.content.Intent;
import android.content.LocusId;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import androidx.core.app.Person;
import androidx.core.content.LocusIdCompat;
import androidx.core.graphics.drawable.IconCompat;
import java.util.ArrayList;
import java.util.Set;
import unnamed.AndroidCompat;

public class ShortcutInfoCompat {
    public Context mContext;
    public String mId;
    public Intent[] mIntents;
    public CharSequence mLabel;
    public CharSequence mLongLabel;
    public IconCompat mIcon;
    public Person[] mPersons;
    public Set<String> mCategories;
    public LocusIdCompat mLocusId;
    public boolean mIsLongLived;
    public int mRank;

    public ShortcutInfo toShortcutInfo() {
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(mContext, mId).setShortLabel(mLabel).setIntents(mIntents);
        // An empty long label is still set in this stub, whereas the androidx class skips it when
        // TextUtils.isEmpty is true.
        if (mLongLabel != null) {
            builder.setLongLabel(mLongLabel);
        }
        if (mIcon != null) {
            builder.setIcon(mIcon.toIcon(mContext));
        }
        if (mCategories != null) {
            builder.setCategories(mCategories);
        }
        builder.setRank(mRank);
        AndroidCompat.excludeFromSurfaces(builder);
        // Persons, the long-lived flag and the locus id are set on every API level here, whereas
        // the androidx class sets them only from API 29.
        if (mPersons != null && mPersons.length > 0) {
            android.app.Person[] persons = new android.app.Person[mPersons.length];
            for (int n = 0; n < mPersons.length; n++) {
                Person p = mPersons[n];
                persons[n] = new android.app.Person.Builder().setName(p.mName)
                        .setIcon(p.mIcon != null ? p.mIcon.toIcon(mContext) : null).setUri(p.mUri)
                        .setKey(p.mKey).setBot(p.mIsBot).setImportant(p.mIsImportant).build();
            }
            builder.setPersons(persons);
        }
        builder.setLongLived(mIsLongLived);
        if (mLocusId != null) {
            builder.setLocusId(new LocusId(mLocusId.getId()));
        }
        return builder.build();
    }

    /** The app's dynamic shortcuts (ShortcutManagerCompat.getDynamicShortcuts). */
    public static ArrayList<ShortcutInfoCompat> dynamicShortcuts(Context context) {
        ArrayList<ShortcutInfoCompat> shortcuts = new ArrayList<>();
        for (ShortcutInfo info : context.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            ShortcutInfoCompat shortcut = new ShortcutInfoCompat();
            shortcut.mContext = context;
            shortcut.mId = info.getId();
            shortcut.mIntents = info.getIntents();
            shortcut.mLabel = info.getShortLabel();
            shortcut.mLongLabel = info.getLongLabel();
            shortcut.mCategories = info.getCategories();
            shortcut.mLocusId = info.getLocusId() != null ? new LocusIdCompat(info.getLocusId().getId()) : null;
            shortcut.mIsLongLived = info.isLongLived();
            shortcut.mRank = info.getRank();
            shortcuts.add(shortcut);
        }
        return shortcuts;
    }
}
