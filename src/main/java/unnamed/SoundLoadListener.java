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
    public final void onLoadComplete(SoundPool soundPool, int i, int i2) {
        FcmSoundSender fcmSoundSender = this.sender;
        boolean z = this.loop;
        // SoundPool reports status 0 for a successful load. Only then is the sample id stored in
        // the sender's set, paired with its loop flag.
        if (i2 == 0) {
            ((HashSet) fcmSoundSender.loadedSounds).add(new KeyValuePair(Boolean.valueOf(z), Integer.valueOf(i)));
        }
    }
}
