// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger: no codec, no engine. It keeps each channel's
// handler by name and hands what the app sends towards Dart to whoever plays the Dart side.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall message, MethodChannel.Result callback);
}
