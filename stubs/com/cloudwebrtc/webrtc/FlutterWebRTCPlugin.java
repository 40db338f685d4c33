// Stand-in for flutter_webrtc's com.cloudwebrtc.webrtc.FlutterWebRTCPlugin (pub.dev only):
// onAudioDevicesChanged is its audio-device-change step, which keeps the device list and the selected device it
// is told about.
package com.cloudwebrtc.webrtc;

import java.util.ArrayList;
import java.util.List;
import unnamed.AudioDeviceBase;

public class FlutterWebRTCPlugin {
    public final List<AudioDeviceBase> devices = new ArrayList<>();
    public AudioDeviceBase selectedDevice;

    public static kotlin.Unit onAudioDevicesChanged(FlutterWebRTCPlugin plugin, List devices, AudioDeviceBase selected) {
        plugin.devices.clear();
        plugin.devices.addAll(devices);
        plugin.selectedDevice = selected;
        return kotlin.Unit.INSTANCE;
    }
}
