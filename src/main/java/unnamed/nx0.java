package unnamed;

/**
 * Passes the message, the cause and the integer type to DataSourceError unchanged.
 */
public class nx0 extends DataSourceError {
    public nx0(String str, Exception cause, int type) {
        super(str, cause, type);
    }
}
