/*
 * Turns a map from Dart into a VideoSettings, taking each number only when it is a positive Number
 * and the default otherwise.
 */
package unnamed;

import java.util.Map;

/** Parses the Dart recipe map into VideoSettings; absent or non-positive numbers take the defaults. */
public final class AadBuilder {
    private AadBuilder() {
    }

    /**
     * A null recipe gives every default: 30, 480, 384, 1500000, no mirror, 60000; mirror is true
     * only for Boolean.TRUE.
     */
    public static VideoSettings fromRecipe(Map recipe) {
        return new VideoSettings(positive(recipe, "frameRate", 30), positive(recipe, "resolution", 480), positive(recipe, "side", 384),
                positive(recipe, "bitrate", 1500000), recipe != null && Boolean.TRUE.equals(recipe.get("mirror")), positive(recipe, "maxDurationMs", 60000));
    }

    private static int positive(Map recipe, String key, int fallback) {
        Object value = recipe == null ? null : recipe.get(key);
        // intValue truncates, so a Double 0.5 becomes 0 and takes the fallback.
        return value instanceof Number && ((Number) value).intValue() > 0 ? ((Number) value).intValue() : fallback;
    }
}
