package unnamed;

/**
 * What an AV1 frame-header reader supports of the sequence header: flags that make HeaderReader give up
 * (forbidden, forbiddenFlag, forbiddenOption; required/optional must be present) and the bits to skip.
 */
public final class ReaderOptions {
    public boolean forbidden;
    public boolean forbiddenFlag;
    public boolean required;
    public boolean optional;
    public boolean forbiddenOption;
    public int skipCount;
}
