package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/** The camera plugin's video-editing worker (thumbnails, compose): one HandlerThread, released on engine detach. */
public final class AudioRouteManager {
    public final Context context;
    public final HandlerThread thread;
    public final Object handler;

    public AudioRouteManager(Context context) {
        this.context = context;
        this.thread = new HandlerThread("ComonCameraEditing");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }
}
