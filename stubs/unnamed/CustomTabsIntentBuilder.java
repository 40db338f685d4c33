// Stand-in for androidx.browser (AAR-only): CustomTabsIntent.Builder under the name the code gives it, with
// no session, colours or animations set.
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public final class CustomTabsIntentBuilder {
    /** The merged class's kind; 1 is the Custom Tabs intent builder, the only one the code builds. */
    public final int kind;

    public CustomTabsIntentBuilder(int kind) {
        this.kind = kind;
    }

    /** A VIEW intent carrying the (null) session extra, as the browser expects of a Custom Tab. */
    public ServiceLauncher build() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
        return new ServiceLauncher(intent, null);
    }
}
