// Stand-in for flutter_webrtc's com.cloudwebrtc.webrtc.utils.AnyThreadResult: a method-call reply that may be
// answered from any thread and is delivered on the main thread. deliverError and
// deliverSuccess are its posted steps.
package com.cloudwebrtc.webrtc.utils;

import io.flutter.plugin.common.MethodChannel;

public final class AnyThreadResult {
    public final MethodChannel.Result result;

    public AnyThreadResult(MethodChannel.Result result) {
        this.result = result;
    }

    /** The posted error reply. */
    public static void deliverError(AnyThreadResult target, String code, String message, Object details) {
        target.result.error(code, message, details);
    }

    /** The posted success reply. */
    public static void deliverSuccess(AnyThreadResult target, Object value) {
        target.result.success(value);
    }
}
