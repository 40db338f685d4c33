// Stand-in for androidx.core (AAR-only): PersonCompat under its shrunk name. a = name, b = icon, c = uri,
// d_2 = key, e = bot, f = important.
package unnamed;

import androidx.core.graphics.drawable.IconCompat;

public class ms0 {
    public CharSequence a;
    public IconCompat b;
    public String c;
    public String d_2;
    public boolean e;
    public boolean f;
}
