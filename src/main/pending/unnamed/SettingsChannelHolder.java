package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

public final class SettingsChannelHolder {
    public final BufferState buffer;
    public final PgsDecoder settingsChannel;

    public SettingsChannelHolder(BinaryMessenger binaryMessenger) {
        BufferState bufferState = new BufferState(9);
        this.buffer = bufferState;
        // Opens the "flutter/settings" channel on the given messenger with SettingsCodec.
        this.settingsChannel = new PgsDecoder(binaryMessenger, "flutter/settings", SettingsCodec.INSTANCE, null);
    }
}
