package unnamed;

/** Holds a media source and says whether it may change (StaticSourceHolder). */
public interface MediaSourceHolder {
    boolean isDynamic();

    SourceItem getSource();
}
