// Stand-in for the Flutter embedding (io.flutter.plugin.common.MethodChannel.Result under its shrunk name).
package io.flutter.plugin.common;

/** A method call's reply: exactly one of the three is called, once. */
public interface a {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
