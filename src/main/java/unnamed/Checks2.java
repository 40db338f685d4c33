package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Generic helpers called under this name: deep equality and hash of message fields (lists, maps and
 * arrays compared by content), a clamp, lower-casing, the permission request, and the marker that stands
 * for a null value. (Area members of this grab-bag name are listed in its requests.)
 */
public final class Checks2 {
    /** Stored in place of null where null means "no value" (a state flow's NULL symbol). */
    public static final Object nullMarker = new Object() {
        @Override
        public String toString() {
            return "NULL";
        }
    };

    private Checks2() {
    }

    /** Deep equality: arrays, lists and maps by content, anything else by equals. */
    public static boolean areEqual(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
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
            return Arrays.equals((double[]) a, (double[]) b);
        }
        if (a instanceof float[] && b instanceof float[]) {
            return Arrays.equals((float[]) a, (float[]) b);
        }
        if (a instanceof boolean[] && b instanceof boolean[]) {
            return Arrays.equals((boolean[]) a, (boolean[]) b);
        }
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
            int result = 0;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                result += hashCodeOf(entry.getKey()) ^ hashCodeOf(entry.getValue());
            }
            return result;
        }
        return value.hashCode();
    }

    /**
     * The notification store's key for a tuple of strings: SHA-256 over each part's UTF-8 length and bytes,
     * as 64 lowercase hex digits. Injective in practice and safe as a notification tag, a row id and a URI
     * path segment (comon-notification://module-alarm/<id>); also the AAD of sealed rows.
     */
    public static String join(String... parts) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
            for (String part : parts) {
                byte[] bytes = part.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                digest.update(java.nio.ByteBuffer.allocate(4).putInt(bytes.length).array());
                digest.update(bytes);
            }
            StringBuilder hex = new StringBuilder(64);
            for (byte b : digest.digest()) {
                hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One module schedule from Dart's or a push's map (scope, module, alert, fireAtUtcMs, validUntilUtcMs,
     * title, body, optional alarm=true). It must fire after now and within 30 days, and stay valid for at
     * most 300 s after firing, as PreviewCodec requires of module_schedule pushes.
     */
    public static ScheduledModuleAlert scheduleFromMap(long now, Map<?, ?> map) {
        String scope = (String) map.get("scope");
        String module = (String) map.get("module");
        String alert = (String) map.get("alert");
        long fireAt = ((Number) map.get("fireAtUtcMs")).longValue();
        long validUntil = ((Number) map.get("validUntilUtcMs")).longValue();
        String title = (String) map.get("title");
        String body = (String) map.get("body");
        if (scope.isEmpty() || module.isEmpty() || alert.isEmpty() || title == null || body == null || fireAt <= now
                || fireAt > now + 2_592_000_000L || validUntil <= fireAt || validUntil - fireAt > 300_000L) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return new ScheduledModuleAlert(scope, module, alert, fireAt, validUntil, title, body, Boolean.TRUE.equals(map.get("alarm")));
    }

    /** The value stored under key, or defaultValue when there is none (DataStore get-or-default; media area). */
    public static Object u(MutablePreferences store, PreferencesKey key, Object defaultValue) {
        Object value = store.get(key);
        return value != null ? value : defaultValue;
    }
}
