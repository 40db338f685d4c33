package unnamed;

/** An audio renderer event delivered on the dispatcher's thread; kind 8 is an audio sink error. */
public final class ErrorEvent implements Runnable {
    public final AudioEventDispatcher dispatcher;
    public final Exception error;
    public final int kind;

    public ErrorEvent(AudioEventDispatcher dispatcher, Exception error, int kind) {
        this.dispatcher = dispatcher;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                dispatcher.listener.onAudioSinkError(error);
                return;
            default:
                throw new IllegalStateException("ErrorEvent kind " + kind);
        }
    }
}
