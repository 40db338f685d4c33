package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/** API 31 wrapper: selects the device used for communication audio. */
public final class CommunicationDeviceHelper {
    private CommunicationDeviceHelper() {}

    public static boolean setCommunicationDevice(AudioManager audio, AudioDeviceInfo device) {
        return audio.setCommunicationDevice(device);
    }
}
