/*
 * Holds immutable lists of audio and video effects and can describe them as JSON. The JSON lists
 * only the class name of each effect and gives no parameters, and toString returns that JSON text.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A set of audio and video effects. */
public final class EffectsConfig {
    /** The empty set of effects. */
    public static final EffectsConfig EMPTY = new EffectsConfig(RegularImmutableList.EMPTY, RegularImmutableList.EMPTY);

    public final ImmutableList<AudioEffect> audioEffects;

    public final ImmutableList<Effect> videoEffects;

    /**
     * Copies both lists into immutable ones, so later changes to the caller's lists do not reach
     * this config.
     */
    public EffectsConfig(final List<AudioEffect> audioEffects, final List<Effect> videoEffects) {
        this.audioEffects = ImmutableList.copyOf(audioEffects);
        this.videoEffects = ImmutableList.copyOf(videoEffects);
    }

    public JSONObject toJson() {
        final var result = new JSONObject();
        // When both lists are empty the result is {} with no keys, rather than two empty arrays.
        if (audioEffects.isEmpty() && videoEffects.isEmpty()) return result;
        final var audio = new JSONArray();
        // Only the simple class name is written, so two effects of the same class with different
        // settings look the same in the output.
        for (var index = 0; index < audioEffects.size(); ++index) audio.put(audioEffects.get(index).getClass().getSimpleName());
        final var video = new JSONArray();
        for (var index = 0; index < videoEffects.size(); ++index) video.put(videoEffects.get(index).getClass().getSimpleName());
        try {
            result.put("audio", audio);
            result.put("video", video);
        } catch (final JSONException e) {
            Logger.error("Effects", "JSON conversion failed.", e);
            return new JSONObject();
        }
        return result;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
