package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Forwards one recorder's events to the plugin's event sink with its recorderId, while it is the open recorder. */
public final class RecorderCallback implements CameraListener {
    public final CameraPlugin plugin;
    public final int recorderId;

    public RecorderCallback(CameraPlugin plugin, int recorderId) {
        this.plugin = plugin;
        this.recorderId = recorderId;
    }

    @Override
    public void invoke(Map event) {
        CameraController recorder = plugin.recorder;
        StreamHandlerSink sink = plugin.eventSink;
        if (sink == null || recorder == null || recorder.recorderId != recorderId) {
            return;
        }
        Map withId = new LinkedHashMap(event);
        withId.put("recorderId", recorderId);
        sink.success(withId);
    }
}
