/*
 * A kotlin Function0 callback that, when invoked, completes the held Flutter reply; both kinds do
 * the same thing and return Unit.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Answers a video call once its sessions are released (kind 0 reset, kind 1 close): success(null). */
public final class ResultAction implements Function0 {
    public final int kind;
    public final MethodChannel.Result result;

    public ResultAction(int kind, MethodChannel.Result result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
            case 1:
                result.success(null);
                return Unit.INSTANCE;
            // Any other kind throws before anything is sent, so the caller never gets a reply for
            // an unknown kind.
            default:
                throw new IllegalStateException("ResultAction has no kind " + kind);
        }
    }
}
