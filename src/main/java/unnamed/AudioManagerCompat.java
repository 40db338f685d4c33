package unnamed;

import android.media.AudioManager;

/** Holds the system AudioManager, fetched once off the calling thread (DispatchTask kind 4). */
public final class AudioManagerCompat {
    public static volatile AudioManager audioManager;

    private AudioManagerCompat() {
    }
}
