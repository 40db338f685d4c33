/*
 * Keeps the given WindowInfoSource in a final field and presents it as a WindowCallback.
 */
package unnamed;

public final class SourceWrapper implements WindowCallback {
    public final WindowInfoSource source;

    public SourceWrapper(WindowInfoSource windowInfoSource) {
        this.source = windowInfoSource;
    }

}
