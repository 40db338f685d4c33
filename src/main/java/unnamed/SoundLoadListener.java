/*
 * Records each sound that SoundPool loads successfully, paired with this listener's loop flag, in
 * the sender's loadedSounds set.
 */
package unnamed;

import android.media.SoundPool;

import java.util.HashSet;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final FcmSoundSender sender;
    public final boolean loop;

    public SoundLoadListener(FcmSoundSender sender, boolean loop) {
        this.sender = sender;
        this.loop = loop;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 means success; a failed load adds nothing, so that sample never enters
        // loadedSounds.
        if (status == 0) {
            ((HashSet) sender.loadedSounds).add(new KeyValuePair(Boolean.valueOf(loop), Integer.valueOf(sampleId)));
        }
    }
}
