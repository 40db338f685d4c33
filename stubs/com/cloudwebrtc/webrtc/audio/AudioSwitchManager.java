// Stand-in for flutter_webrtc's com.cloudwebrtc.webrtc.audio.AudioSwitchManager (pub.dev only): the
// device list, the selected device and the last audio-focus change, and the steps that change them.
package com.cloudwebrtc.webrtc.audio;

import java.util.ArrayList;
import java.util.List;

import unnamed.AudioDeviceBase;

public class AudioSwitchManager {
    public static volatile int lastFocusChange;
    public static volatile List<AudioDeviceBase> lastDevices = new ArrayList<>();

    public final List<AudioDeviceBase> availableDevices = new ArrayList<>();
    public AudioDeviceBase selectedDevice;

    /** Selects the first available device of that class. */
    public static void selectDeviceOfClass(AudioSwitchManager manager, Class deviceClass) {
        for (AudioDeviceBase device : manager.availableDevices) {
            if (deviceClass.isInstance(device)) {
                manager.selectedDevice = device;
                return;
            }
        }
    }

    /** The audio-focus listener. */
    public static void onAudioFocusChange(int focusChange) {
        lastFocusChange = focusChange;
    }

    /** The device-change listener: keeps the devices the switch reports. */
    public static kotlin.Unit onDevicesChanged(List devices, AudioDeviceBase selected) {
        lastDevices = new ArrayList<AudioDeviceBase>(devices);
        return kotlin.Unit.INSTANCE;
    }
}
