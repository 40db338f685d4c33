package unnamed;

import kotlin.jvm.functions.Function2;

/** Answers a reply with the "state" error (stopRecording while nothing records). */
public final class StateNotifier implements Runnable {
    public final int kind;
    public final Function2 reply;

    public StateNotifier(int kind, Function2 reply) {
        this.kind = kind;
        this.reply = reply;
    }

    @Override
    public void run() {
        reply.invoke(null, "state");
    }
}
