/*
 * Answers each loudness codec update by null-checking the owner's bundleMapper and returning the
 * same bundle object it was given.
 */
package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Bundle;

public final class LoudnessUpdateListener implements LoudnessCodecController.OnLoudnessCodecUpdateListener {

    public final LoudnessOwner owner;

    public LoudnessUpdateListener(LoudnessOwner owner) {
        this.owner = owner;
    }

    @Override
    public final Bundle onLoudnessCodecUpdate(MediaCodec mediaCodec, Bundle bundle) {
        ((BundleMapper) this.owner.bundleMapper).getClass();
        return bundle;
    }
}
