/*
 * Lists lifecycle events, with a companion object, and maps each event to the state it leads to.
 */
package unnamed;

public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_ANY;

    public static final LifecycleEventCompanion Companion = new LifecycleEventCompanion();

    /**
     * Returns the state reached after this event; events without one are reported as failures.
     */
    public final TargetState getTargetState() {
        // Events moving up and down share a state: ON_CREATE and ON_STOP both give CREATED, and
        // ON_START and ON_PAUSE both give STARTED.
        switch (this) {
            case ON_CREATE:
            case ON_STOP:
                return TargetState.CREATED;
            case ON_START:
            case ON_PAUSE:
                return TargetState.STARTED;
            case ON_RESUME:
                return TargetState.RESUMED;
            case ON_DESTROY:
                return TargetState.DESTROYED;
            // Only ON_ANY reaches this branch. The null return follows the failure report.
            default:
                KeyParams.fail(this, " has no target state");
                return null;
        }
    }
}
