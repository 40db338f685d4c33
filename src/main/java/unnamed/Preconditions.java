package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Argument, state and index checks (message templates fill each %s with the next argument), and the
 * Kotlin simple names of Java classes.
 */
public final class Preconditions {
    /** Java class name -> Kotlin simple name, as kotlin's ClassReference names classes. */
    private static final Map<String, String> KOTLIN_SIMPLE_NAMES = new HashMap<>();

    static {
        String[][] pairs = {
            {"boolean", "Boolean"}, {"char", "Char"}, {"byte", "Byte"}, {"short", "Short"},
            {"int", "Int"}, {"float", "Float"}, {"long", "Long"}, {"double", "Double"},
            {"java.lang.Boolean", "Boolean"}, {"java.lang.Character", "Char"}, {"java.lang.Byte", "Byte"},
            {"java.lang.Short", "Short"}, {"java.lang.Integer", "Int"}, {"java.lang.Float", "Float"},
            {"java.lang.Long", "Long"}, {"java.lang.Double", "Double"},
            {"java.lang.Object", "Any"}, {"java.lang.String", "String"}, {"java.lang.CharSequence", "CharSequence"},
            {"java.lang.Throwable", "Throwable"}, {"java.lang.Cloneable", "Cloneable"}, {"java.lang.Number", "Number"},
            {"java.lang.Comparable", "Comparable"}, {"java.lang.Enum", "Enum"}, {"java.lang.annotation.Annotation", "Annotation"},
            {"java.lang.Iterable", "Iterable"}, {"java.util.Iterator", "Iterator"}, {"java.util.Collection", "Collection"},
            {"java.util.List", "List"}, {"java.util.Set", "Set"}, {"java.util.ListIterator", "ListIterator"},
            {"java.util.Map", "Map"}, {"java.util.Map$Entry", "Entry"},
            {"kotlin.jvm.internal.StringCompanionObject", "Companion"}, {"kotlin.jvm.internal.EnumCompanionObject", "Companion"},
        };
        for (String[] pair : pairs) {
            KOTLIN_SIMPLE_NAMES.put(pair[0], pair[1]);
        }
        for (String primitive : new String[] {"Boolean", "Char", "Byte", "Short", "Int", "Float", "Long", "Double"}) {
            KOTLIN_SIMPLE_NAMES.put("kotlin.jvm.internal." + primitive + "CompanionObject", "Companion");
        }
        for (int arity = 0; arity <= 22; arity++) {
            KOTLIN_SIMPLE_NAMES.put("kotlin.jvm.functions.Function" + arity, "Function" + arity);
        }
    }

    private Preconditions() {
    }

    /** Throws IllegalArgumentException when the expression is false. */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /** Throws IllegalStateException when the expression is false. */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /** Kotlin's require: IllegalArgumentException("Failed requirement.") when the value is false. */
    public static void require(boolean value) {
        if (!value) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    /** Returns index when 0 <= index < size, else throws IndexOutOfBoundsException. */
    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            if (index < 0) {
                throw new IndexOutOfBoundsException("index (" + index + ") must not be negative");
            }
            throw new IndexOutOfBoundsException("index (" + index + ") must be less than size (" + size + ")");
        }
        return index;
    }

    /** Throws IndexOutOfBoundsException unless 0 <= start <= end <= size. */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            if (start < 0 || start > size) {
                throw new IndexOutOfBoundsException("start index (" + start + ") must be between 0 and size (" + size + ")");
            }
            if (end < 0 || end > size) {
                throw new IndexOutOfBoundsException("end index (" + end + ") must be between 0 and size (" + size + ")");
            }
            throw new IndexOutOfBoundsException("end index (" + end + ") must not be less than start index (" + start + ")");
        }
    }

    /** The Kotlin simple name of a Java class name (int -> Int, java.lang.Object -> Any, ...), or null. */
    public static String kotlinSimpleName(String javaClassName) {
        return KOTLIN_SIMPLE_NAMES.get(javaClassName);
    }

    /** Throws IllegalArgumentException with the template filled with value when expression is false. */
    public static void checkArgument(long value, String template, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(format(template, value));
        }
    }

    /** Throws IllegalArgumentException with the template filled with the two values when expression is false. */
    public static void checkArgument(boolean expression, String template, Object first, Object second) {
        if (!expression) {
            throw new IllegalArgumentException(format(template, first, second));
        }
    }

    /** Throws IllegalStateException with the message when the expression is false. */
    public static void checkState(String message, boolean expression) {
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
}
