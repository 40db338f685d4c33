package unnamed;

import java.util.Map;

/** Recorder state: a recording stopped by itself (limit, camera, audio, failure); stopRecording hands it out. */
public final class FinishedState {
    public final String error;
    public final Map result;

    public FinishedState(String error, Map result) {
        this.error = error;
        this.result = result;
    }
}
