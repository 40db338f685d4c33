package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** A method reply posted to the main thread, chosen by kind: 1 answers success with the value. */
public final class ResultPoster implements Runnable {
    public final MethodChannel.Result result;
    public final Object value;
    public final int kind;

    public ResultPoster(MethodChannel.Result result, Object value, int kind) {
        this.result = result;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                result.success(value);
                return;
            default:
                throw new IllegalStateException("ResultPoster has no kind " + kind);
        }
    }
}
