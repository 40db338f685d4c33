// Stand-in for androidx.core (AAR-only): ShortcutInfoCompat under its shrunk name, with its conversions to and
// from the platform ShortcutInfo. a = context, b = id, c = intents, e = short label, f = long label, h = icon,
// i = persons, j = categories, k = locus id, l = long-lived, m = rank.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.LocusId;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.app.Person;
import androidx.core.graphics.drawable.IconCompat;
import java.util.ArrayList;
import java.util.Set;

public class b41 {
    public Context a;
    public String b;
    public Intent[] c;
    public CharSequence e;
    public CharSequence f;
    public IconCompat h;
    public ms0[] i;
    public Set<String> j;
    public yh0 k;
    public boolean l;
    public int m;

    /** toShortcutInfo. */
    public ShortcutInfo toShortcutInfo() {
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(a, b).setShortLabel(e).setIntents(c);
        if (f != null) {
            builder.setLongLabel(f);
        }
        if (h != null) {
            builder.setIcon(h.h(a));
        }
        if (j != null) {
            builder.setCategories(j);
        }
        builder.setRank(m);
        AndroidCompat.excludeFromSurfaces(builder);
        if (i != null && i.length > 0) {
            Person[] persons = new Person[i.length];
            for (int n = 0; n < i.length; n++) {
                ms0 p = i[n];
                persons[n] = new Person.Builder().setName(p.a).setIcon(p.b != null ? p.b.h(a) : null).setUri(p.c)
                        .setKey(p.d_2).setBot(p.e).setImportant(p.f).build();
            }
            builder.setPersons(persons);
        }
        builder.setLongLived(l);
        if (k != null) {
            builder.setLocusId(new LocusId(k.a));
        }
        return builder.build();
    }

    /** The app's dynamic shortcuts (ShortcutManagerCompat.getDynamicShortcuts). */
    public static ArrayList<b41> dynamicShortcuts(Context context) {
        ArrayList<b41> shortcuts = new ArrayList<>();
        for (ShortcutInfo info : context.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            b41 shortcut = new b41();
            shortcut.a = context;
            shortcut.b = info.getId();
            shortcut.c = info.getIntents();
            shortcut.e = info.getShortLabel();
            shortcut.f = info.getLongLabel();
            shortcut.j = info.getCategories();
            shortcut.k = info.getLocusId() != null ? new yh0(info.getLocusId().getId()) : null;
            shortcut.l = info.isLongLived();
            shortcut.m = info.getRank();
            shortcuts.add(shortcut);
        }
        return shortcuts;
    }
}
