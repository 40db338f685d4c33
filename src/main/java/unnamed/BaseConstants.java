/*
 * Holds one shared integer constant, DEFAULT_VALUE, which a static initializer sets to zero.
 */
package unnamed;

public abstract class BaseConstants extends Base {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
