package unnamed;

/** A built Custom Tabs launch (androidx.browser's CustomTabsIntent): the intent and its start animations. */
public class ServiceLauncher {
    public final Object intent;
    public final Object startAnimationBundle;

    public ServiceLauncher(Object intent, Object startAnimationBundle) {
        this.intent = intent;
        this.startAnimationBundle = startAnimationBundle;
    }
}
