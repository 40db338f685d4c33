// Stand-in for androidx.core (AAR-only): androidx.core.app.Person, the compat person of notifications and
// shortcuts.
package androidx.core.app;

import androidx.core.graphics.drawable.IconCompat;

public class Person {
    public CharSequence mName;
    public IconCompat mIcon;
    public String mUri;
    public String mKey;
    public boolean mIsBot;
    public boolean mIsImportant;
}
