package unnamed;

/** Names built from a prefix and a number (thread names, messages). */
public final class ThreadNames {
    private ThreadNames() {}

    public static String format(int index, String prefix) {
        return prefix + index;
    }
}
