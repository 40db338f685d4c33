package unnamed;

/**
 * Argument and state checks called under this shrunk name. Messages with %s take the arguments in
 * order. (Area members of this grab-bag name are listed in its requests.)
 */
public final class fn {
    private fn() {
    }

    /** Throws IllegalArgumentException with the template filled with value when expression is false. */
    public static void e(long value, String template, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(format(template, value));
        }
    }

    /** Throws IllegalArgumentException with the template filled with the two values when expression is false. */
    public static void h(boolean expression, String template, Object first, Object second) {
        if (!expression) {
            throw new IllegalArgumentException(format(template, first, second));
        }
    }

    /** Throws IllegalStateException with the message when the expression is false. */
    public static void r(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    /** Replaces each %s in turn with the next argument; extra arguments are appended in brackets. */
    private static String format(String template, Object... args) {
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int start = 0;
        int i = 0;
        while (i < args.length) {
            int at = template.indexOf("%s", start);
            if (at == -1) {
                break;
            }
            builder.append(template, start, at).append(args[i++]);
            start = at + 2;
        }
        builder.append(template, start, template.length());
        if (i < args.length) {
            builder.append(" [").append(args[i++]);
            while (i < args.length) {
                builder.append(", ").append(args[i++]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /** A check on a video source (token, range, file identity, staging files): failing reports "invalidSource" to Dart. */
    public static void Z(boolean valid) {
        if (!valid) {
            throw new PluginException("invalidSource");
        }
    }

    /**
     * A share target from Dart, {chatId (64 lower-case hex), title (not empty), avatar?, launchUrl?, isGroup?},
     * or null when it is not one.
     */
    public static ChatShortcut parseTarget(Object value) {
        if (!(value instanceof java.util.Map)) {
            return null;
        }
        java.util.Map<?, ?> map = (java.util.Map<?, ?>) value;
        Object chatId = map.get("chatId");
        Object title = map.get("title");
        if (!(chatId instanceof String) || !((String) chatId).matches("[0-9a-f]{64}") || !(title instanceof String) || ((String) title).isEmpty()) {
            return null;
        }
        Object avatar = map.get("avatar");
        Object launchUrl = map.get("launchUrl");
        return new ChatShortcut((String) chatId, (String) title, avatar instanceof byte[] ? (byte[]) avatar : null,
                launchUrl instanceof String ? (String) launchUrl : null, Boolean.TRUE.equals(map.get("isGroup")));
    }
}
