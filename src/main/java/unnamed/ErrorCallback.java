package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A one-argument callback chosen by kind. Kind 0: a video session's chunk read is over (argument: the
 * request id), told to Dart. Kind 1: marks a storage's global sound as sent.
 */
public final class ErrorCallback implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public ErrorCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(Object argument) {
        switch (kind) {
            case 0: {
                VideoPlayerPlugin owner = (VideoPlayerPlugin) first;
                VideoControl control = (VideoControl) second;
                Map<String, Object> args = new LinkedHashMap<>();
                args.put("id", control.playerId);
                args.put("requestId", argument);
                owner.handler.post(() -> owner.channel.invokeMethod(VideoDartMethods.READ_FINISHED, args));
                return Unit.INSTANCE;
            }
            case 1:
                // FcmSoundSender: the global sound was sent on this date.
                ((StorageUnitContainer) first).markGlobalSent((String) second);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("ErrorCallback has no kind " + kind);
        }
    }
}
