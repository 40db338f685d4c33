// Stand-in for flutter_webrtc's com.cloudwebrtc.webrtc.utils.AnyThreadSink: an event sink that may be fed
// from any thread and delivers on the main thread. deliverSuccess and
// deliverError are its posted steps.
package com.cloudwebrtc.webrtc.utils;

import unnamed.EventSink;

public final class AnyThreadSink {
    public final EventSink sink;

    public AnyThreadSink(EventSink sink) {
        this.sink = sink;
    }

    /** The posted event. */
    public static void deliverSuccess(AnyThreadSink target, Object event) {
        target.sink.success(event);
    }

    /** The posted error event. */
    public static void deliverError(AnyThreadSink target, String code, String message, Object details) {
        target.sink.error(code, message, details);
    }
}
