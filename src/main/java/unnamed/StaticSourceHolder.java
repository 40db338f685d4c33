/*
 * Wraps one fixed source item; it reports itself as never dynamic and returns the same instance on
 * every request.
 */
package unnamed;

public final class StaticSourceHolder implements MediaSourceHolder {
    public final SourceItem source;

    public StaticSourceHolder(SourceItem sourceItem) {
        this.source = sourceItem;
    }

    @Override // unnamed.MediaSourceHolder
    public boolean isDynamic() {
        return false;
    }

    @Override // unnamed.MediaSourceHolder
    public SourceItem getSource() {
        return this.source;
    }
}
