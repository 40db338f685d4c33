package unnamed;

/**
 * Passes the message, the cause and the integer type to qn unchanged.
 */
public class nx0 extends qn {
    public nx0(String str, Exception cause, int type) {
        super(str, cause, type);
    }
}
