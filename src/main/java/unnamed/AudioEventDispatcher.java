package unnamed;

import android.os.Handler;

/** Delivers an audio renderer's events to its listener on handler's thread (null handler: none are delivered). */
public final class AudioEventDispatcher {
    public final Handler handler;
    public final Listener listener;

    public AudioEventDispatcher(Handler handler, Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public interface Listener {
        void onAudioSinkError(Exception error);
    }
}
