/*
 * Compares and hashes values by content, so fields holding arrays, lists or maps behave like plain
 * values. areEqual tries identity, nulls, the six primitive array types, object arrays, lists and
 * maps in that order, recursing into elements, and otherwise falls back to equals. hashCodeOf
 * mirrors the same cases.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Deep equality and hash of message fields: lists, maps and arrays compared by content. */
public final class Equality {
    private Equality() {
    }

    /** Deep equality: arrays, lists and maps by content, anything else by equals. */
    public static boolean areEqual(Object a, Object b) {
        // Identity also covers the case where both are null.
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // Each primitive array type needs its own Arrays.equals overload. Both sides must be the
        // same array type, so a byte[] never equals an int[] with the same numbers.
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        if (a instanceof int[] && b instanceof int[]) {
            return Arrays.equals((int[]) a, (int[]) b);
        }
        if (a instanceof long[] && b instanceof long[]) {
            return Arrays.equals((long[]) a, (long[]) b);
        }
        if (a instanceof double[] && b instanceof double[]) {
            // Arrays.equals on doubles compares bit patterns, so NaN equals NaN while 0.0 differs
            // from -0.0.
            return Arrays.equals((double[]) a, (double[]) b);
        }
        if (a instanceof float[] && b instanceof float[]) {
            return Arrays.equals((float[]) a, (float[]) b);
        }
        if (a instanceof boolean[] && b instanceof boolean[]) {
            return Arrays.equals((boolean[]) a, (boolean[]) b);
        }
        // Object arrays recurse element by element, so nested arrays and lists compare by content
        // too.
        if (a instanceof Object[] && b instanceof Object[]) {
            Object[] left = (Object[]) a;
            Object[] right = (Object[]) b;
            if (left.length != right.length) {
                return false;
            }
            for (int i = 0; i < left.length; i++) {
                if (!areEqual(left[i], right[i])) {
                    return false;
                }
            }
            return true;
        }
        // Lists match by index whatever their implementation. A list never matches an array,
        // because both sides must be lists.
        if (a instanceof List && b instanceof List) {
            List<?> left = (List<?>) a;
            List<?> right = (List<?>) b;
            if (left.size() != right.size()) {
                return false;
            }
            for (int i = 0; i < left.size(); i++) {
                if (!areEqual(left.get(i), right.get(i))) {
                    return false;
                }
            }
            return true;
        }
        // containsKey is checked separately because get returns null both for a missing key and
        // for a key mapped to null. Keys themselves are matched by the map's own lookup, not
        // deeply.
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> left = (Map<?, ?>) a;
            Map<?, ?> right = (Map<?, ?>) b;
            if (left.size() != right.size()) {
                return false;
            }
            for (Map.Entry<?, ?> entry : left.entrySet()) {
                if (!right.containsKey(entry.getKey()) || !areEqual(entry.getValue(), right.get(entry.getKey()))) {
                    return false;
                }
            }
            return true;
        }
        // Everything else lands here, including an array compared with a list, which is then
        // false.
        return a.equals(b);
    }

    /** The hash that matches areEqual: arrays, lists and maps hash their content; null hashes to 0. */
    public static int hashCodeOf(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof byte[]) {
            return Arrays.hashCode((byte[]) value);
        }
        if (value instanceof int[]) {
            return Arrays.hashCode((int[]) value);
        }
        if (value instanceof long[]) {
            return Arrays.hashCode((long[]) value);
        }
        if (value instanceof double[]) {
            return Arrays.hashCode((double[]) value);
        }
        if (value instanceof float[]) {
            return Arrays.hashCode((float[]) value);
        }
        if (value instanceof boolean[]) {
            return Arrays.hashCode((boolean[]) value);
        }
        if (value instanceof Object[]) {
            // The same 31-based fold as List.hashCode, but over deep hashes. For example, [1, 2]
            // gives 31*(31*1+1)+2 = 994.
            int result = 1;
            for (Object item : (Object[]) value) {
                result = 31 * result + hashCodeOf(item);
            }
            return result;
        }
        if (value instanceof List) {
            int result = 1;
            for (Object item : (List<?>) value) {
                result = 31 * result + hashCodeOf(item);
            }
            return result;
        }
        if (value instanceof Map) {
            // Entry hashes (key hash XOR value hash) are summed, so iteration order does not
            // matter, just as areEqual ignores map order.
            int result = 0;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                result += hashCodeOf(entry.getKey()) ^ hashCodeOf(entry.getValue());
            }
            return result;
        }
        return value.hashCode();
    }
}
