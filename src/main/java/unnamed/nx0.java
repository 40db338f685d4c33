package unnamed;

/**
 * Passes the message, the cause and the integer type to DataSourceError unchanged.
 */
public class nx0 extends DataSourceError {
    public nx0(String message, Exception cause, int type) {
        super(message, cause, type);
    }
}
