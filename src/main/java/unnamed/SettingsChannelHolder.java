package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.JSONMessageCodec;

public final class SettingsChannelHolder {
    public final BufferState buffer;
    public final BasicMessageChannel settingsChannel;

    public SettingsChannelHolder(BinaryMessenger binaryMessenger) {
        this.buffer = new BufferState(9);
        // Opens the "flutter/settings" channel on the given messenger with the JSON message codec.
        this.settingsChannel = new BasicMessageChannel(binaryMessenger, "flutter/settings", JSONMessageCodec.INSTANCE, null);
    }
}
