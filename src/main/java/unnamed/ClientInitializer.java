package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Makes the window-layout client of the device's androidx.window extensions. This class path has no
 * androidx.window.extensions, so it gives null and ClientProvider falls back to the sidecar tracker.
 */
public final class ClientInitializer implements Function0 {
    public static final ClientInitializer INSTANCE = new ClientInitializer();

    @Override
    public Object invoke() {
        return null;
    }
}
