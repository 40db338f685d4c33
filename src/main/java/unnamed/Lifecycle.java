package unnamed;

/** The owner of a lifecycle whose events TimelineTracker passes on (androidx LifecycleOwner). */
public interface Lifecycle {}
