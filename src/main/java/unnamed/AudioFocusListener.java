package unnamed;

import android.media.AudioManager;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int i) {
        // Passes every focus change code unchanged to AudioSwitchManager.onAudioFocusChange.
        AudioSwitchManager.onAudioFocusChange(i);
    }
}
