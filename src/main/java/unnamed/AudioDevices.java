/*
 * Builds a content-comparable map of the audio output state with four keys in fixed insertion
 * order: routed, hdmi, usage and devices. Every key is always present, even when its value is
 * null. Two descriptions of the same state are therefore equal, which lets a tracker skip
 * unchanged ones.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Describes the audio output: routed device, HDMI plug state and the listed output devices. */
public final class AudioDevices {
    private AudioDevices() {
    }

    public static Map<String, Object> describe(Context context, Intent hdmiPlug, Item item, AudioDeviceInfo routed, List<AudioDeviceInfo> devices) {
        Map<String, Object> out = new LinkedHashMap<>();
        // With no routed device the key still exists with a null value.
        out.put("routed", routed == null ? null : routed.getType());
        // True only when the plug intent carries state 1. A missing intent, or a missing extra
        // (defaulting to 0), gives false.
        out.put("hdmi", hdmiPlug != null && hdmiPlug.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", 0) == 1);
        out.put("usage", item == null ? null : item.usage);
        // The device types keep the device list's order. An empty device list gives an empty list,
        // never null.
        List<Integer> types = new ArrayList<>();
        for (AudioDeviceInfo device : devices) {
            types.add(device.getType());
        }
        out.put("devices", types);
        return out;
    }
}
