/*
 * Stops every capture and interrupts every output when audio focus is lost, permanently or
 * transiently, passing "focusLost" as the reason. Any other focus change is ignored.
 */
package unnamed;

import android.media.AudioManager;
import java.util.Map;
import kotlin.collections.CollectionsKt;

/** Audio focus changes for the audio plugin: a loss (permanent or transient) stops captures and interrupts outputs. */
public final class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    public final BackgroundTracker tracker;

    public FocusChangeListener(int kind, BackgroundTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS && focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            return;
        }
        // The ids are copied into a list first, so the loop does not walk the live key set while
        // each stop or interrupt call runs.
        for (Object id : CollectionsKt.toList(tracker.captures.keySet())) {
            tracker.stopCapture(((Number) id).intValue(), "focusLost");
        }
        for (Object id : CollectionsKt.toList(tracker.outputs.keySet())) {
            tracker.interruptOutput(((Number) id).intValue(), "focusLost");
        }
    }
}
