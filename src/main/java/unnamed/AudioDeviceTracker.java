/*
 * Keeps the last reported audio output description and passes a new one to the listener only when
 * it differs by equals. The devices() list and routedDevice match the device inputs that
 * AudioDevices.describe takes. All fields are public and unsynchronized.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

/** Follows the routed audio output device and reports the output description when it changes. */
public final class AudioDeviceTracker {
    public final Context context;
    public final Item item;
    public final Consumer<Map<String, Object>> listener;
    public AudioDeviceInfo routedDevice;
    /**
     * The last description handed to the listener. It is null until the first update, so the first
     * non-null description is always reported.
     */
    public Map<String, Object> current;

    public AudioDeviceTracker(Context context, Item item, Consumer<Map<String, Object>> listener) {
        this.context = context;
        this.item = item;
        this.listener = listener;
    }

    /** The output devices the system lists now. */
    public List<AudioDeviceInfo> devices() {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // GET_DEVICES_OUTPUTS limits the result to output devices. Arrays.asList returns a
        // fixed-size view, so callers cannot add to or remove from it.
        return Arrays.asList(manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS));
    }

    public void update(Map<String, Object> description) {
        // Objects.equals compares map contents, so a freshly built but equal description is not
        // reported again. A null after a non-null description is reported.
        if (!Objects.equals(description, current)) {
            current = description;
            listener.accept(description);
        }
    }
}
