package unnamed;

/** A media source item a MediaSourceHolder holds. */
public interface SourceItem {}
