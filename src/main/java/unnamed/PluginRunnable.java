package unnamed;

import java.util.ArrayList;

/**
 * Work posted by a plugin, chosen by kind. Kind 7: the gallery plugin's cleanup on
 * its worker after detach: cancels the running preparation, closes open originals, releases the leases,
 * drops the selections and ends the worker thread.
 */
public final class PluginRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PluginRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7: {
                MediaGalleryPlugin plugin = (MediaGalleryPlugin) target;
                LeaseInfo running = plugin.videoPreparer.lease;
                if (running != null) {
                    plugin.videoPreparer.cancel(running.jobId, "cancelled");
                }
                VideoStagingStore store = plugin.fileStore;
                for (Object file : new ArrayList<>(store.sources.values())) {
                    try {
                        ((OpenFile) file).descriptor.close();
                    } catch (java.io.IOException ignored) {
                        // Closing is all that is left to do.
                    }
                }
                store.sources.clear();
                for (Object leaseId : new ArrayList<>(store.leases.keySet())) {
                    if (running == null || !leaseId.equals(running.leaseId)) {
                        store.releaseLease((String) leaseId);
                    }
                }
                plugin.selectedMedia.clear();
                plugin.workerThread.quitSafely();
                return;
            }
            default:
                throw new IllegalStateException("PluginRunnable has no kind " + kind);
        }
    }
}
