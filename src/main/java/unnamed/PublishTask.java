package unnamed;

import java.util.Map;

/** On the main thread, by kind. Kind 2: sends a session's state map to Dart while the session is open. */
public final class PublishTask implements Runnable {
    public final VideoControl control;
    public final VideoPlayerPlugin owner;
    public final Map map;
    public final int kind;

    public PublishTask(VideoControl control, VideoPlayerPlugin owner, Map map, int kind) {
        this.control = control;
        this.owner = owner;
        this.map = map;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                if (owner.players.get(control.playerId) == control) {
                    owner.channel.invokeMethod(VideoDartMethods.STATE, map);
                }
                return;
            default:
                throw new IllegalStateException("PublishTask has no kind " + kind);
        }
    }
}
