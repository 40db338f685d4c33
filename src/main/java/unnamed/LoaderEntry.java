package unnamed;

import java.util.List;

/** One loader of a CompositeLoader with the track types it loads. */
public final class LoaderEntry {
    public final SequenceableLoader loader;
    public final ImmutableList trackTypes;

    public LoaderEntry(SequenceableLoader loader, List trackTypes) {
        this.loader = loader;
        this.trackTypes = ImmutableList.copyOf(trackTypes);
    }

    public void reevaluateBuffer(long positionUs) {
        loader.reevaluateBuffer(positionUs);
    }
}
