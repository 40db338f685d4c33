// Stand-in for a shrunk Sentry helper (io.sentry.util.a; IntegrationUtils): records an installed integration's
// name for the SDK version info.
package io.sentry.util;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class a {
    public static final Set<String> INTEGRATIONS = new CopyOnWriteArraySet<>();

    private a() {
    }

    public static void a(String integration) {
        INTEGRATIONS.add(integration);
    }
}
