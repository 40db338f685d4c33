// Stand-in for Sentry's io.sentry.util.IntegrationUtils: records an installed integration's name for the SDK
// version info.
package io.sentry.util;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class IntegrationUtils {
    public static final Set<String> INTEGRATIONS = new CopyOnWriteArraySet<>();

    private IntegrationUtils() {
    }

    public static void addIntegrationToSdkVersion(String integration) {
        INTEGRATIONS.add(integration);
    }
}
