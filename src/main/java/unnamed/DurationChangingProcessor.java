package unnamed;

/** An audio processor type that changes duration in ways ModuleScheduler.hasUnsupportedItems cannot map. */
public abstract class DurationChangingProcessor {
}
