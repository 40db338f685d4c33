package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** Holds a method call's reply so that a posted task can answer it. */
public final class ResultHolder {
    public final MethodChannel.Result result;

    public ResultHolder(MethodChannel.Result result) {
        this.result = result;
    }
}
