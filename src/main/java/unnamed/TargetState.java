package unnamed;

/** A lifecycle state (androidx Lifecycle.State), in order: a later state is "at least" an earlier one. */
public enum TargetState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
