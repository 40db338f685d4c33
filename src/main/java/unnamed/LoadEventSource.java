package unnamed;

/** A media source that reports its loads through dispatcher. */
public class LoadEventSource {
    public final LoadEventDispatcher dispatcher = new LoadEventDispatcher();
}
