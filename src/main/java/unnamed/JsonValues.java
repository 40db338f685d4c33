package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Values of the Flutter JSON codecs as org.json values. */
public final class JsonValues {
    private JsonValues() {
    }

    /**
     * The value as something org.json stores: null -> JSONObject.NULL, collections and arrays -> JSONArray,
     * maps (String keys) -> JSONObject, numbers, booleans, characters and strings as they are, other
     * java.* values as their text. Anything else gives null.
     */
    public static Object wrap(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JSONArray || value instanceof JSONObject || value.equals(JSONObject.NULL)) {
            return value;
        }
        try {
            if (value instanceof Collection) {
                JSONArray result = new JSONArray();
                for (Object element : (Collection<?>) value) {
                    result.put(wrap(element));
                }
                return result;
            }
            if (value.getClass().isArray()) {
                JSONArray result = new JSONArray();
                int length = Array.getLength(value);
                for (int i = 0; i < length; i++) {
                    result.put(wrap(Array.get(value, i)));
                }
                return result;
            }
            if (value instanceof Map) {
                JSONObject result = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    result.put((String) entry.getKey(), wrap(entry.getValue()));
                }
                return result;
            }
            if (value instanceof Boolean || value instanceof Byte || value instanceof Character
                    || value instanceof Double || value instanceof Float || value instanceof Integer
                    || value instanceof Long || value instanceof Short || value instanceof String) {
                return value;
            }
            if (value.getClass().getPackage() != null && value.getClass().getPackage().getName().startsWith("java.")) {
                return value.toString();
            }
        } catch (JSONException ignored) {
            // An unstorable value (a NaN double, a non-String key) gives null below.
        } catch (ClassCastException ignored) {
            // A map key that is not a String gives null below.
        }
        return null;
    }
}
