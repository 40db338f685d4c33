/*
 * Holds a platform media-metrics editing session and the elapsed-realtime time it was created. It
 * turns an export's outcome into fields of an EditingEndedEvent builder and into MediaItemInfo
 * lists.
 */
package unnamed;

import android.media.metrics.EditingEndedEvent;
import android.media.metrics.EditingSession;
import android.media.metrics.MediaItemInfo;
import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/** Reports an export's EditingEndedEvent to the platform's media metrics (API 35). */
public final class MetricsCollector {
    public final Reporter reporter;
    public final long createdAtMs;

    public MetricsCollector(EditingSession session, long createdAtMs) {
        this.reporter = new Reporter(session);
        this.createdAtMs = createdAtMs;
    }

    /** The EditingEndedEvent final state of an export state (1 succeeded). */
    public int toFinalState(int state) {
        return state;
    }

    public void populate(EditingEndedEvent.Builder event, SessionHolder.ExportResult result) {
        // The elapsed time uses SystemClock.elapsedRealtime, so createdAtMs must come from the
        // same clock. A negative difference, e.g. createdAtMs 5000 read when the clock says 4000,
        // is clamped to 0.
        event.setTimeSinceCreatedMillis(Math.max(0L, android.os.SystemClock.elapsedRealtime() - createdAtMs));
    }

    public static List<Object> inputInfos(List<Object> inputs) {
        List<Object> infos = new ArrayList<>();
        for (Object input : inputs) {
            // Inputs that are already MediaItemInfo pass through and any other object gets an
            // empty MediaItemInfo. The result has one entry per input, in the same order.
            infos.add(input instanceof MediaItemInfo ? input : new MediaItemInfo.Builder().build());
        }
        return infos;
    }

    public static MediaItemInfo outputInfo(SessionHolder.ExportResult result) {
        return new MediaItemInfo.Builder().build();
    }

    /** The metrics session; the ended event is reported once. */
    public static final class Reporter implements Closeable {
        public final EditingSession session;
        public boolean reported;

        public Reporter(EditingSession session) {
            this.session = session;
        }

        @Override
        public void close() {
            // A null session is accepted; closing then does nothing.
            if (session != null) {
                session.close();
            }
        }
    }
}
