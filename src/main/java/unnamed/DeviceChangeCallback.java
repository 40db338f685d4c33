package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

/** Audio devices added or removed: the audio plugin recomputes whether a headset is connected. */
public final class DeviceChangeCallback extends AudioDeviceCallback {
    public final BackgroundTracker tracker;

    public DeviceChangeCallback(int kind, BackgroundTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] added) {
        BackgroundTracker.updateHeadsetConnected(tracker);
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removed) {
        BackgroundTracker.updateHeadsetConnected(tracker);
    }
}
