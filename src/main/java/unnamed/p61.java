package unnamed;

/** An audio processor type that changes duration in ways ModuleScheduler.hasUnsupportedItems cannot map (shrunk name). */
public abstract class p61 {
}
