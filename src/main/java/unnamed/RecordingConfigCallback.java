/*
 * Watches the system's recording configurations and stops each of the tracker's captures whose
 * AudioRecord session is reported as silenced, giving the reason "silenced".
 */
package unnamed;

import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import java.util.List;
import kotlin.collections.CollectionsKt;

/** Recording configurations changed (API 29+): a capture the system silenced (e.g. another app took the microphone) is stopped with "silenced". */
public final class RecordingConfigCallback extends AudioManager.AudioRecordingCallback {
    public final BackgroundTracker tracker;

    public RecordingConfigCallback(BackgroundTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        // Loops over a copy of the capture ids, so a stopCapture call inside the loop cannot
        // disturb the iteration over the live key set.
        for (Object id : CollectionsKt.toList(tracker.captures.keySet())) {
            AudioRecord recorder = ((AudioCapture) tracker.captures.get(id)).recorder;
            for (AudioRecordingConfiguration config : configs) {
                // Captures are matched by audio session id, and a capture without a recorder is
                // skipped. The break ends the search at the first match, so each capture is
                // stopped at most once per callback.
                if (recorder != null && config.isClientSilenced() && config.getClientAudioSessionId() == recorder.getAudioSessionId()) {
                    tracker.stopCapture(((Number) id).intValue(), "silenced");
                    break;
                }
            }
        }
    }
}
