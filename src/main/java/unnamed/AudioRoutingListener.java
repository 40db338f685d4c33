/*
 * Hands audio routing changes from the platform to a background task, but only while the monitor
 * has a routing listener set.
 */
package unnamed;

import android.media.AudioRouting;

public final class AudioRoutingListener implements AudioRouting.OnRoutingChangedListener {
    public final AudioRouteMonitor manager;

    public AudioRoutingListener(AudioRouteMonitor manager) {
        this.manager = manager;
    }

    @Override
    public final void onRoutingChanged(AudioRouting routing) {
        final AudioRouteMonitor manager = this.manager;
        if (manager.routingListener == null) {
            return;
        }
        // The routing object is passed along unchanged. The work runs on the background executor,
        // not on the callback's thread.
        ModuleScheduler.getBackgroundExecutor().execute(new DispatchTask(9, manager, routing));
    }
}
