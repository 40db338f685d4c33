package dev.flida.comon;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import java.io.File;
import unnamed.BackgroundTracker;

/** Host side of the audio plugin: SoundPool loads finish only when told under Robolectric. */
final class AudioHost {
    private AudioHost() {}

    /** Reports the cue's cached file as loaded in the audio plugin's sound pools; returns the file's path. */
    static String cueLoaded(Host host, String key) {
        String path = new File(Host.app().getCacheDir(), "comon_audio_cues/" + key.replaceAll("[^A-Za-z0-9_-]", "_") + ".wav").getPath();
        for (Object plugin : host.engine.getPlugins().list()) {
            if (plugin instanceof BackgroundTracker && ((BackgroundTracker) plugin).cuePlayer != null) {
                for (boolean call : new boolean[] {false, true}) {
                    shadowOf((SoundPool) ((BackgroundTracker) plugin).cuePlayer.getSoundPool(call)).notifyPathLoaded(path, true);
                }
            }
        }
        host.idle();
        return path;
    }
}
