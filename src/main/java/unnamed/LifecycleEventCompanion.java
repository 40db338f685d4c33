package unnamed;

/** LifecycleEvent's companion (Kotlin companion object, no members called). */
public final class LifecycleEventCompanion {}
