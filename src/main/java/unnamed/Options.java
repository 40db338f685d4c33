package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A callback chosen by kind. Kind 0: one of several released sessions; the last one runs {@code callback}.
 */
public final class Options implements Function0 {
    public final int kind;
    public final Countdown countdown;
    public final Function0 callback;

    public Options(int kind, Countdown countdown, Function0 callback) {
        this.kind = kind;
        this.countdown = countdown;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                if (--countdown.remaining == 0) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("Options has no kind " + kind);
        }
    }
}
